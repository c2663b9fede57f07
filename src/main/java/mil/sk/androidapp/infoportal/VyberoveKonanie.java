/*
 * Holds one entry, filled from a JSON object. If title, id_onServer or description is missing,
 * getString throws JSONException.
 */
package mil.sk.androidapp.infoportal;

import org.json.JSONException;
import org.json.JSONObject;

	//------- pomocne triedy -------
	
public class VyberoveKonanie{
	//------- atributy -------
	public String title;
	public String id_onServer;
	public String description;
	
	//------- metody -------
	public void fill(JSONObject JO) throws JSONException {
		title = JO.getString("title");
		id_onServer = JO.getString("id_onServer");
		description = JO.getString("description");
	}
}
