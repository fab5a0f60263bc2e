/*
 * Answers only GET me, paged GET me/friends, POST me/scores, me/feed and me/achievements, and GET
 * <id>/scores, whereas the real Graph API serves many more paths; anything else gets a 404 with
 * GraphMethodException code 100.
 */
package com.solsatra.stubs;

import com.facebook.Settings;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the Facebook Graph server, which can't be reached here. It keeps users in memory,
 * by access token and by id, with their friends, scores, feed posts and achievements, and answers
 * the Graph calls the social network makes under /v2.2/ on the loopback port that the app's
 * properties name (server-graph). https requests for graph.<the SDK's domain> are routed to it;
 * every other URL goes where it went.
 */
public final class GraphServer
{
	/** A Graph user; score null when the user has none. */
	public static final class User
	{
		public final String id;
		public volatile String name, firstName, middleName, lastName;
		public volatile Integer score;
		public final List<User> friends = Collections.synchronizedList(new ArrayList<User>());
		public final List<Map<String, String>> feed = Collections.synchronizedList(new ArrayList<Map<String, String>>());
		public final List<Map<String, String>> achievements = Collections.synchronizedList(new ArrayList<Map<String, String>>());

		User(String id)
		{
			this.id = id;
		}
	}

	/** How many friends one page of me/friends holds. */
	public volatile int pageSize = 2;
	public final Map<String, User> users = Collections.synchronizedMap(new HashMap<String, User>());
	public final Map<String, User> tokens = Collections.synchronizedMap(new HashMap<String, User>());

	private static final String INSTALLED = "com.solsatra.stubs.GraphServer.routed";
	/** Taken before the routing is installed, so it keeps the JDK's own https handler. */
	private static final URL JDK_HTTPS = jdkHttps();
	private HttpServer server;

	/** Starts the server on the port of the given address and routes the SDK's Graph host to it. */
	public static GraphServer start(String url) throws Exception
	{
		final URI uri = new URI(url);
		final GraphServer s = new GraphServer();
		s.server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		s.server.createContext("/", ex -> {
			try
			{
				s.handle(ex);
			} catch (Exception e)
			{
				StubServers.send(ex, 500, e.toString());
			}
			ex.close();
		});
		s.server.start();
		// One factory a JVM: Robolectric loads this class again in each sandbox.
		if (System.getProperty(INSTALLED) == null)
		{
			System.setProperty(INSTALLED, url);
			final String graphHost = "graph." + Settings.getFacebookDomain();
			URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler()
			{
				@Override
				protected URLConnection openConnection(URL u) throws IOException
				{
					if (!u.getHost().equals(graphHost))
						return new URL(JDK_HTTPS, u.toExternalForm()).openConnection();
					return new Routed(u, (HttpURLConnection) new URL("http", uri.getHost(), uri.getPort(), u.getFile()).openConnection());
				}
			});
		}
		return s;
	}

	private static URL jdkHttps()
	{
		try
		{
			return new URL("https://localhost/");
		} catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	public void stop()
	{
		server.stop(0);
	}

	/** Adds a user, who is found by id. */
	public User addUser(String id, String name)
	{
		User user = new User(id);
		user.name = name;
		users.put(id, user);
		return user;
	}

	private void handle(HttpExchange ex) throws Exception
	{
		Map<String, String> params = StubServers.query(ex.getRequestURI().getRawQuery());
		if (ex.getRequestMethod().equals("POST"))
		{
			InputStream body = ex.getRequestBody();
			if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding")))
				body = new GZIPInputStream(body);
			params.putAll(StubServers.query(StubServers.read(body)));
		}
		User me = tokens.get(params.get("access_token"));
		if (me == null)
		{
			error(ex, 400, "Invalid OAuth access token.", "OAuthException", 190);
			return;
		}
		String path = ex.getRequestURI().getPath().replaceFirst("^/v2\\.2/", "");
		boolean post = ex.getRequestMethod().equals("POST");
		JSONObject answer = new JSONObject();
		if (path.equals("me") && !post)
			answer.put("id", me.id).put("name", me.name).put("first_name", me.firstName).put("middle_name", me.middleName).put("last_name", me.lastName);
		else if (path.equals("me/friends") && !post)
		{
			int offset = params.containsKey("offset") ? Integer.parseInt(params.get("offset")) : 0;
			JSONArray data = new JSONArray();
			synchronized (me.friends)
			{
				for (int i = offset; i < Math.min(offset + pageSize, me.friends.size()); i++)
					data.put(new JSONObject().put("id", me.friends.get(i).id).put("name", me.friends.get(i).name));
				answer.put("data", data);
				if (offset + pageSize < me.friends.size())
					answer.put("paging", new JSONObject().put("next", "https://graph." + Settings.getFacebookDomain() + "/v2.2/me/friends?access_token="
							+ params.get("access_token") + "&offset=" + (offset + pageSize)));
			}
		} else if (path.equals("me/scores") && post)
		{
			me.score = Integer.valueOf(params.get("score"));
			answer.put("success", true);
		} else if ((path.equals("me/achievements") || path.equals("me/feed")) && post)
		{
			Map<String, String> kept = new HashMap<String, String>(params);
			kept.keySet().removeAll(List.of("access_token", "format", "sdk"));
			(path.equals("me/feed") ? me.feed : me.achievements).add(kept);
			answer.put("id", me.id + "_" + (me.feed.size() + me.achievements.size()));
		} else if (path.endsWith("/scores") && !post && users.containsKey(path.substring(0, path.length() - 7)))
		{
			User user = users.get(path.substring(0, path.length() - 7));
			JSONArray data = new JSONArray();
			if (user.score != null)
				data.put(new JSONObject().put("score", user.score).put("user", new JSONObject().put("id", user.id).put("name", user.name)));
			answer.put("data", data);
		} else
		{
			error(ex, 404, "Unknown path components: /" + path, "GraphMethodException", 100);
			return;
		}
		StubServers.send(ex, 200, answer.toString());
	}

	private static void error(HttpExchange ex, int status, String message, String type, int code) throws Exception
	{
		StubServers.send(ex, status, new JSONObject().put("error", new JSONObject().put("message", message).put("type", type).put("code", code)).toString());
	}

	/**
	 * A Graph connection carried over the loopback one. The SDK asks every connection for chunked
	 * streaming, which the JDK's own refuses for a GET: here the body is sent whole.
	 */
	static final class Routed extends HttpURLConnection
	{
		/**
		 * Only the overridden methods reach the loopback connection. Response headers from
		 * getHeaderField or getContentType fall back to URLConnection's null defaults here, where
		 * a real https connection returns the server's headers.
		 */
		private final HttpURLConnection real;

		Routed(URL graphUrl, HttpURLConnection real)
		{
			super(graphUrl);
			this.real = real;
		}

		@Override
		public void setChunkedStreamingMode(int chunkLength)
		{
		}

		@Override
		public void connect() throws IOException
		{
			real.connect();
		}

		@Override
		public void disconnect()
		{
			real.disconnect();
		}

		/**
		 * Fixed at false here, whereas the JDK's connection reports whether a proxy was really
		 * used.
		 */
		@Override
		public boolean usingProxy()
		{
			return false;
		}

		@Override
		public void setRequestMethod(String method) throws java.net.ProtocolException
		{
			real.setRequestMethod(method);
		}

		@Override
		public String getRequestMethod()
		{
			return real.getRequestMethod();
		}

		@Override
		public void setRequestProperty(String key, String value)
		{
			real.setRequestProperty(key, value);
		}

		@Override
		public String getRequestProperty(String key)
		{
			return real.getRequestProperty(key);
		}

		@Override
		public void setConnectTimeout(int timeout)
		{
			real.setConnectTimeout(timeout);
		}

		@Override
		public void setReadTimeout(int timeout)
		{
			real.setReadTimeout(timeout);
		}

		@Override
		public void setDoOutput(boolean doOutput)
		{
			real.setDoOutput(doOutput);
		}

		@Override
		public OutputStream getOutputStream() throws IOException
		{
			return real.getOutputStream();
		}

		@Override
		public InputStream getInputStream() throws IOException
		{
			return real.getInputStream();
		}

		@Override
		public InputStream getErrorStream()
		{
			return real.getErrorStream();
		}

		@Override
		public int getResponseCode() throws IOException
		{
			return real.getResponseCode();
		}
	}
}
