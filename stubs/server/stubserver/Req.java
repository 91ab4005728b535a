// Stand-in for the app's backend: one request as the handlers see it (query and form fields, uploaded files).
package stubserver;

import java.util.HashMap;
import java.util.Map;

final class Req {

	final State state;
	/** scheme://host:port the client used, to build URLs that point back at this server. */
	final String base;
	final Map<String, String> params = new HashMap<>();
	final Map<String, Upload> files = new HashMap<>();

	static final class Upload {
		final String fileName;
		final byte[] bytes;

		Upload(String fileName, byte[] bytes) {
			this.fileName = fileName;
			this.bytes = bytes;
		}
	}

	Req(State state, String base) {
		this.state = state;
		this.base = base;
	}

	/** The field's value, trimmed, or "" when absent. */
	String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v.trim();
	}

	/** The account the token belongs to; otherwise the token-expired answer the app listens for. */
	State.Account user() {
		return user("验证未通过");
	}

	State.Account user(String expiredMsg) {
		State.Account a = state.byToken(p("token"));
		if (a == null) {
			throw Json.reply(State.TOKEN_EXPIRED, expiredMsg);
		}
		return a;
	}
}
