package com.veltedor.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's server, which can't be had: a small HTTP server on a free local port
 * doing that work for real. Accounts, who follows whom and the newest app version come from
 * accounts.txt beside this file; profiles, follows and device reports change as the app posts
 * them. Each call is a form POST answered with JSON, as XrzServer sends and reads them; the
 * package the newest version points at is served at /apk.
 */
public class StandInServer implements HttpHandler {
	/** Account name -> its fields: password, nickname, registdate, km, and what /commit and /device set. */
	public final Map<String, Map<String, String>> accounts = new LinkedHashMap<String, Map<String, String>>();
	/** Account name -> the names it follows. */
	public final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
	public String sVersion;
	public final byte[] apk = "stand-in package".getBytes();
	final HttpServer http;

	public StandInServer() throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/test/com/veltedor/standin/accounts.txt"))) {
			String[] f = line.split("\t");
			if (f[0].equals("account")) {
				Map<String, String> account = new HashMap<String, String>();
				account.put("password", f[2]);
				account.put("nickname", f[3]);
				account.put("registdate", f[4]);
				account.put("km", f[5]);
				accounts.put(f[1], account);
				follows.put(f[1], new LinkedHashSet<String>());
			} else if (f[0].equals("follow")) {
				follows.get(f[1]).add(f[2]);
			} else if (f[0].equals("version")) {
				sVersion = f[1];
			}
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this);
		http.start();
	}

	public String Address() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void Stop() {
		http.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&"))
			if (pair.contains("="))
				form.put(pair.substring(0, pair.indexOf('=')),
						URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
		byte[] reply;
		try {
			String path = exchange.getRequestURI().getPath();
			// The /apk answer is always the same few text bytes, not an Android package that the
			// system could install.
			reply = path.equals("/apk") ? apk : Answer(path, form).toString().getBytes("UTF-8");
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.sendResponseHeaders(200, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	synchronized JSONObject Answer(String path, Map<String, String> form) throws JSONException {
		String name = form.get("name");
		Map<String, String> me = accounts.get(name);
		boolean bSignedIn = me != null && me.get("password").equals(form.get("password"));
		JSONObject reply = new JSONObject();
		if (path.equals("/login")) {
			reply.put("result", bSignedIn ? "success" : "fail");
			if (bSignedIn)
				reply.put("nickname", me.get("nickname")).put("registdate", me.get("registdate")).put("km", me.get("km"));
		} else if (path.equals("/friends")) {
			reply.put("people", People(me == null ? new ArrayList<String>() : new ArrayList<String>(follows.get(name))));
		} else if (path.equals("/fans")) {
			List<String> fans = new ArrayList<String>();
			for (String other : follows.keySet())
				if (follows.get(other).contains(name))
					fans.add(other);
			reply.put("people", People(fans));
		} else if (path.equals("/ranking")) {
			List<String> all = new ArrayList<String>(accounts.keySet());
			Collections.sort(all, new Comparator<String>() {
				public int compare(String a, String b) {
					return Double.compare(Double.parseDouble(accounts.get(b).get("km")),
							Double.parseDouble(accounts.get(a).get("km")));
				}
			});
			reply.put("people", People(all));
		} else if (path.equals("/addfriend")) {
			String friend = form.get("friend");
			reply.put("result", me == null || !accounts.containsKey(friend) ? "noExist"
					: follows.get(name).add(friend) ? "success" : "existAlready");
		} else if (path.equals("/commit")) {
			if (bSignedIn)
				me.putAll(form);
			reply.put("result", bSignedIn ? "success" : "fail");
		} else if (path.equals("/device")) {
			if (me != null)
				me.put("device", form.get("version") + " " + form.get("battery"));
			reply.put("result", me != null ? "success" : "fail");
		} else if (path.equals("/version")) {
			reply.put("version", sVersion).put("url", Address() + "/apk");
		}
		return reply;
	}

	JSONArray People(List<String> names) throws JSONException {
		JSONArray people = new JSONArray();
		for (String name : names)
			people.put(new JSONObject().put("name", accounts.get(name).get("nickname")).put("icon", "")
					.put("km", accounts.get(name).get("km")));
		return people;
	}
}
