// Stand-in for an internal class of the Capptain SDK that the tree's AppSessionBinder uses:
// an XMPP message (recipient, id, subject, thread, body, type, extensions).
package com.evriza.capptain;

import java.util.ArrayList;
import java.util.List;

public class Message {

	public enum Type {
		normal, chat, groupchat, headline, error;

		public static Type parse(String name) {
			return valueOf(name);
		}
	}

	private final String to;
	private final List<Extension> extensions = new ArrayList<Extension>();
	private String id;
	private String subject;
	private String thread;
	private String body;
	private Type type = Type.normal;

	public Message(String to) {
		this.to = to;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setThread(String thread) {
		this.thread = thread;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public void addExtension(Extension extension) {
		extensions.add(extension);
	}
}
