/*
 * Robolectric tests that run SoftwareVerify and RechargeAccount against a local RechargeServer,
 * checking their results, the values left in Common, and the outcome once the server is stopped.
 */
package evbetor;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import com.sun.net.httpserver.HttpServer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.RechargeServer;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	private HttpServer server;
	private Context context;
	private String url;
	private SoftwareVerify verify;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port; url uses the port actually bound.
		server = RechargeServer.start(0);
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		Base64.Encoder base64 = Base64.getEncoder();
		// The key is "8A0C|" plus the server URL, Base64-encoded twice.
		String key = base64.encodeToString(base64.encode(("8A0C|" + url).getBytes(StandardCharsets.UTF_8)));
		int cut = key.length() - 4;
		Bundle metaData = new Bundle();
		// The key's last four characters go to the end of VIVO_PWD, after a seven-character
		// prefix, while VIVO_APPKEY gets four other characters in their place.
		metaData.putString("VIVO_APPKEY", key.substring(0, cut) + "WXYZ");
		metaData.putString("VIVO_PWD", "7392517" + key.substring(cut));
		context = RuntimeEnvironment.getApplication();
		// Plants the metadata in Robolectric's shadow package manager so it is visible through the
		// package manager during the test.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData = metaData;
		// Construction runs on another thread with a nine-second limit, so a hang fails setUp
		// instead of blocking; it also sets the Common fields asserted below.
		verify = CompletableFuture.supplyAsync(() -> new SoftwareVerify("13800000000", context)).get(9, SECONDS);
	}

	@Test
	public void softwareVerifyDecodesTheKeyAndFetchesTheAgent() {
		assertEquals("8709", Common.iAgentId);
		assertEquals(url, Common.iServiceUrlNormal);
		assertEquals("1|8709|http://ad.recharge.example:8008/", verify.SubmitSoftwareVerify());
		assertEquals("8709", Common.iSecondAgent);

		assertEquals("0|missing mobile", new SoftwareVerify("", context).SubmitSoftwareVerify());
		server.stop(0);
		// With the server stopped the expected result is null, matching HttpEngine's failure
		// value.
		assertNull(verify.SubmitSoftwareVerify());
	}

	@Test
	public void rechargeAccountIsSignedAndSubmitted() {
		RechargeAccount recharge = new RechargeAccount("13800000000", "user 1");
		// The password contains & and =, so it only survives if the form body is URL-encoded, and
		// the server checks an MD5 signature built from it.
		recharge.SetCardInfor("1234", "p&w=1");
		assertEquals("{\"rcode\":\"0\",\"account\":\"user 1\",\"money\":\"5\"}", recharge.SubmitRechargeAccount());
		server.stop(0);
		// With the server stopped, the expected result is this error text rather than null.
		assertEquals("0|服务器返回为空", recharge.SubmitRechargeAccount());
	}
}
