/*
 * Sets up agent settings and verifies the app with a server. The constructor reads two manifest
 * meta-data strings, decodes them into 'agentId|serviceUrl', and stores both in Common.
 * SubmitSoftwareVerify then posts an XML request built from Common fields and, on rcode 0, saves
 * the returned agent values into Common. It returns a '1|'-prefixed string on success, '0|' plus
 * the server message on failure, or null when there is no reply.
 */
package evbetor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.util.ArrayList;

public class SoftwareVerify {

	private String mobile;
	private String appKey;// 应用密钥
	private String password;// 应用密码
	private Context mContext;

	public SoftwareVerify(String mobile, Context context) {
		this.mobile = mobile;
		this.mContext = context;
		// 从AndroidManifest.xml读取上面密钥
		this.loadAppMetaData();
		// If the meta-data is missing, the null strings make decode throw internally and return
		// null, leaving Common unchanged.
		String pkInfo = decode(this.appKey, this.password);
		if(pkInfo == null)
			return;
		String[] parts = splitString(pkInfo, "|");
		// A payload without exactly one separator is ignored.
		if (parts.length == 2) {
			Common.iAgentId = parts[0];
			Common.iServiceUrlNormal = parts[1];
		}
	}

	private String decode(String str,String pk) {
		String enStr;
		String pStr;
		String vStr;
		try{
			// The last four characters of the password string replace the last four of the key,
			// the result is Base64-decoded twice, and letters A to F are then mapped through the
			// de-duplicated password prefix.
			enStr = str.substring(0,str.length()-4);
			pStr = pk.substring(0,pk.length()-4);
			vStr = pk.substring(pk.length()-4,pk.length());

			byte[] result = Base64.decode(enStr+vStr,Base64.DEFAULT);
			result = Base64.decode(new String(result), Base64.DEFAULT);
			return substitute(new String(result), removeRepeatedChars(pStr));
		}catch(Exception e){
			return null;
		}
	}
	// 加载配置参数
	private void loadAppMetaData() {
		try {
			ApplicationInfo appInfo = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			appKey = appInfo.metaData.getString("VIVO_APPKEY");
			password = appInfo.metaData.getString("VIVO_PWD");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private static String substitute(String encode, String number) {
		String[] key = {"A","B","C","D","E","F"};
		for(int i=0 ; i<key.length ;i++){
			// Letter key[i] maps to character i of number, so number needs at least six characters
			// or substring throws, which decode turns into null.
			if(encode.contains(key[i])){
				encode = encode.replaceAll(key[i],number.substring(i, i+1));
			}
		}   
		return encode;

	}    

	private static String removeRepeatedChars(String in) {
		String p = ".*?(.).*?\\1.*?";
		// Each pass deletes later copies of a repeated character and keeps the first one, until no
		// character repeats; for example "abca" becomes "abc".
		while(in.matches(p)){
			in = in.replaceAll("(.)(.*?)\\1", "$1$2");
		}
		return in;
	}

	public String SubmitSoftwareVerify()
	{
		return postSoftwareVerify();
	}
	private String postSoftwareVerify()
	{
		String httpUrl = Common.getAgentInforPath();
		
		String httpArg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><productid>"+
				Common.iAgentId+"</productid><agentid>"+
				Common.iAgentId+"</agentid><platform>"+Common.iPlatform+"</platform>"+
				"<cert>"+Common.iCertification+"</cert><mobile>"+mobile+"</mobile></request>";
		
		String resultStr = null;
		if (httpUrl != null && httpArg != null) {
			HttpEngine httpEngine = new HttpEngine("POST", httpUrl, httpArg);// http请求对象
			resultStr = httpEngine.requestPost();
		}

		if (resultStr != null && resultStr.length() != 0) {
			AnalysisXML analysisxml = new AnalysisXML();
			if (analysisxml.parseResponseXML(resultStr, "rcode").equals("0")) {
				acquireAgent(analysisxml, resultStr);
			} else {
				return "0|" + analysisxml.parseResponseXML(resultStr, "msg");
			}
		} else {
			return null;
		}
		
		// The returned string carries the second agent value that acquireAgent just saved.
		return "1|" + Common.iSecondAgent + "|http://ad.recharge.example:8008/";
	}
	private void acquireAgent(AnalysisXML analysisxml, String resultStr) {
		Common.iSecondAgent = analysisxml.parseResponseXML(resultStr,
				"agentAd");
		Common.iMultiAgent = analysisxml.parseResponseXML(resultStr,
				"multiAgent");
	}
	private static String[] splitString(String original, String separator) {
		ArrayList<String> nodes = new ArrayList<>();

		if (original == null || separator == null) {
			return null;
		}
		// Unlike String.split, empty pieces are kept, so "a||" gives three entries: "a", "" and
		// "".
		int index = original.indexOf(separator);
		while (index != -1) {
			nodes.add(original.substring(0, index));
			original = original.substring(index + separator.length());
			index = original.indexOf(separator);
		}
		// Get the last node

		nodes.add(original);

		// Create splitted string array
		String[] result = new String[nodes.size()];
		if (nodes.size() > 0) {
			for (int loop = 0; loop < nodes.size(); loop++) {
				result[loop] = nodes.get(loop);
			}
		}
		return result;
	}
}
