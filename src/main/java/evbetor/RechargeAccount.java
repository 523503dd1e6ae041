/*
 * Posts a recharge request for one account: the constructor stores the account and phone number
 * (also copying the phone into Common), SetCardInfor adds the card PIN and password, and
 * submitting sends them with Common's agent fields, returning the server reply or a '0|'-prefixed
 * error.
 */
package evbetor;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class RechargeAccount {

	private String account;//充值账号，
	private String money;
	private String cert;
	private String mobileNumber;//附加手机号

	private String password;//密码
	private String pin;
	
	public RechargeAccount(String mobileNumber,String account){
		this.mobileNumber = mobileNumber;
		this.account = account;
		Common.iMyPhoneNumber = mobileNumber;
	}

	public void SetCardInfor(String pin,String password){//设置卡信息
		this.pin = pin;
		this.password = password;
		this.money = "5";//默认金额5
		this.cert = Common.iCertification;
	}
	public String SubmitRechargeAccount(){
		return postRechargeAccount();
	}
	private String postRechargeAccount(){
		this.money = "5";
		String httpUrl = Common.RechargeAccountPath();
		Map<String, String> map = new HashMap<>();
		map.put("account",this.account);
		map.put("password",this.password);
		map.put("pin",this.pin);
		map.put("softid",Common.iAgentId);
		map.put("platform",Common.iPlatform);
		map.put("type","3");
		map.put("money",this.money);
		map.put("cert", cert);
		map.put("mobile", mobileNumber);
		map.put("agentAd", Common.iSecondAgent);
		map.put("multiAgent", Common.iMultiAgent);

		try {
			// The signature is MD5 over account, agent id, password and a fixed suffix, in that
			// order; if MD5 is unavailable the field is left out and the request is still sent.
			map.put("md5",MD5.getMD5(this.account + Common.iAgentId +this.password + "ysw"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		String jsonResult = HttpOperation.postRequest(httpUrl, map);
		// A null or empty reply becomes a '0|' error string.
		if(jsonResult != null && jsonResult.length() != 0)
			return jsonResult;
		else
			return "0|服务器返回为空";
	}

}
