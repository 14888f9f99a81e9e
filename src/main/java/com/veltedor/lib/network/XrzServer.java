/*
 * Each endpoint method wraps Post, which form-encodes name and value pairs, posts them to the
 * stored server address plus a path, and reads the whole body as UTF-8. Calls block for up to two
 * 5-second timeouts, so they belong off the UI thread. Init must run first, as the address lookup
 * needs the application context. Every failure becomes "", so an error and an empty body look
 * alike.
 */
package com.veltedor.lib.network;

import android.content.Context;

import com.pellevio.zerowatch.R;
import com.veltedor.btlinker.UserInfor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 服务器接口: each call posts a form to the server and returns its JSON reply, or "" when the
 * server can't be reached. The address is the "server" setting, R.string.website until set.
 */
public class XrzServer {
	static Context context;

	public static void Init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static String GetServer() {
		// Read on every call, so a changed "server" setting applies to the next request.
		return context.getSharedPreferences("BTLinkerSettings", Context.MODE_PRIVATE).getString("server",
				context.getString(R.string.website));
	}

	/** Copies in to out and closes in. */
	static void Copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buffer = new byte[4096];
		// Ends at the end of the stream; out is left open for the caller.
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		in.close();
	}

	/** keyValues: name, value, name, value, ... */
	static String Post(String path, String... keyValues) {
		try {
			StringBuilder form = new StringBuilder();
			// e.g. ("name", "a b") gives "name=a+b". Names are sent unencoded, null values go as
			// empty, and an odd count throws into the catch.
			for (int i = 0; i < keyValues.length; i += 2)
				form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
						.append(URLEncoder.encode(keyValues[i + 1] == null ? "" : keyValues[i + 1], "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) new URL(GetServer() + path).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// Enabling output makes the request a POST.
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// A status of 400 or more makes getInputStream throw, so such replies also come back
			// as "".
			Copy(conn.getInputStream(), body);
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String LoginServer(String sLoginName, String sPassword) {
		return Post("/login", "name", sLoginName, "password", sPassword);
	}

	public static String FriendsServer(String sLoginName) {
		return Post("/friends", "name", sLoginName);
	}

	public static String FansServer(String sLoginName) {
		return Post("/fans", "name", sLoginName);
	}

	public static String RankingServer() {
		return Post("/ranking");
	}

	public static String FriendAddServer(String sLoginName, String sFriend) {
		return Post("/addfriend", "name", sLoginName, "friend", sFriend);
	}

	public static String commitServer(String sLoginName, String sPassword, String sNickname, String sBirthday,
			String sSex, String sHeight, String sWeight, String sEmail, String sTelephone, String sAddress,
			String sKilometer, String sStepLen, String sTargetCaloris, String sUserImage) {
		// The server's field names differ from the parameter names: "km", "steplen", "calories"
		// and "image".
		return Post("/commit", "name", sLoginName, "password", sPassword, "nickname", sNickname, "birthday",
				sBirthday, "sex", sSex, "height", sHeight, "weight", sWeight, "email", sEmail, "telephone",
				sTelephone, "address", sAddress, "km", sKilometer, "steplen", sStepLen, "calories", sTargetCaloris,
				"image", sUserImage);
	}

	public static String commitDeviceInforServer(String sVersion, String sBattery) {
		// The name comes from UserInfor.sLoginName, not from a parameter.
		return Post("/device", "name", UserInfor.sLoginName, "version", sVersion, "battery", sBattery);
	}

	public static String VersionServer() {
		return Post("/version");
	}
}
