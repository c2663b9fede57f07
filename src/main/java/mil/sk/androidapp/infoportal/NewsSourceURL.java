/*
 * Builds every server address by joining fixed base strings with the given parameters. All members
 * are static, so callers use it without an instance.
 */
package mil.sk.androidapp.infoportal;

public class NewsSourceURL {
	
	private static String url="http://www.portal.example/sysdev/smartphone_news.php";
	private static String detailUrl = "http://www.portal.example/sysdev/smartphone_news_detail_2.php";
	private static String imageURL="http://www.portal.example/data/att/";
	private static String vyberoveKonanieURL="http://www.portal.example/sysdev/smartphone_vyberko_2.php";
	private static String appUpdateURL="http://www.files.example/data/att/44364_subor.apk";
	private static String appVersionURL="http://www.portal.example/sysdev/smartphone_version.php";
	
	public static String createURL(int newsCount, int skipItemCount)
	{
		// For example, createURL(10, 20) gives the list base plus
		// "?newsCount=10&skipItemCount=20", and the category filter from MainActivity.viewCategory
		// is appended as a third parameter when the check passes.
		String createdURL = url + "?newsCount=" +newsCount + "&skipItemCount=" +skipItemCount;
		if(MainActivity.viewCategory != "")
			createdURL = createdURL+"&category="+MainActivity.viewCategory;
		
		return createdURL;
	}
	
	public static String NewsDetailURL(int id_onServer)
	{
		return detailUrl + "?id_onServer="+id_onServer;
	}
	
	public static String ImageURL(String imageSource)
	{
		// No separator is added, so imageSource must be the relative path exactly as the server
		// returns it.
		return imageURL + imageSource;
	}
	
	public static String obrTopURL(int idOnServer)
	{
		// For example, ID 42 gives the image base plus "42_obrtop.jpg".
		return imageURL+idOnServer+"_obrtop.jpg";
	}
	
	public static String vyberoveKonaniaURL()
	{
		return vyberoveKonanieURL;
	}
	
	public static String appUpdateURL()
	{
		return appUpdateURL;
	}
	
	public static String appVersionURL()
	{
		return appVersionURL;
	}

}
