/*
 * Holds static settings shared across the library; the path helpers append an endpoint name to
 * iServiceUrlNormal, so it must be set first.
 */
package evbetor;

public class Common {

	public static String iAgentId;
	public static String iServiceUrlNormal;
	public static String iPlatform = "android";
	public static String iCertification = "";
	public static String iMyPhoneNumber;
	public static String iSecondAgent = "";
	public static String iMultiAgent = "";

	public static String getAgentInforPath() {
		// If iServiceUrlNormal is still null, concatenation yields "nullgetAgentInfor" rather than
		// throwing.
		return iServiceUrlNormal + "getAgentInfor";
	}

	public static String RechargeAccountPath() {
		return iServiceUrlNormal + "RechargeAccount";
	}
}
