package mil.sk.androidapp.infoportal;

/**
 * Only holds the TrackerName enum; the class has no other members.
 */
public class Application {
	
	/**
	 * Enum used to identify the tracker that needs to be used for tracking.
	 */
	public enum TrackerName {
	    APP_TRACKER,
	    GLOBAL_TRACKER,
	    ECOMMERCE_TRACKER,
	}
}
