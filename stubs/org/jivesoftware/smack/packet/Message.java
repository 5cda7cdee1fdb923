/*
 * A replacement of org.jivesoftware.smack.packet.Message of Smack 4.0.7 (same name, compiled before
 * the smack-core jar, so it shadows the jar's class). It is Smack's message stanza plus the members
 * of the patched Smack that the app was written for and that cannot be had: msgtype, myMsgId,
 * payload, msgTime and fileType. They travel through the server as the packet extension
 * <ext xmlns="urn:gallavik:msg"><msgtype/>...</ext>, which the registered provider reads back.
 */
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Message extends Packet {

	static {
		ProviderManager.addExtensionProvider(Extra.ELEMENT, Extra.NAMESPACE, new ExtraProvider());
	}

	private Type type = Type.normal;
	private String thread = null;
	private String language;
	private final Set<Subject> subjects = new HashSet<Subject>();
	private final Set<Body> bodies = new HashSet<Body>();

	public Message() {
	}

	public Message(String to) {
		setTo(to);
	}

	public Message(String to, Type type) {
		setTo(to);
		if (type != null) {
			this.type = type;
		}
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		if (type == null) {
			throw new IllegalArgumentException("Type cannot be null.");
		}
		this.type = type;
	}

	// ---- the patched fork's members, kept in the Extra extension ----

	private Extra extra(boolean create) {
		Extra e = getExtension(Extra.ELEMENT, Extra.NAMESPACE);
		if (e == null && create) {
			e = new Extra();
			addExtension(e);
		}
		return e;
	}

	private String getExtra(String name) {
		Extra e = extra(false);
		return e == null ? null : e.values.get(name);
	}

	private void setExtra(String name, String value) {
		extra(true).values.put(name, value);
	}

	public String getMsgtype() {
		return getExtra("msgtype");
	}

	public void setMsgtype(String msgtype) {
		setExtra("msgtype", msgtype);
	}

	public String getMyMsgId() {
		return getExtra("myMsgId");
	}

	public void setMyMsgId(String myMsgId) {
		setExtra("myMsgId", myMsgId);
	}

	public String getPayload() {
		return getExtra("payload");
	}

	public void setPayload(String payload) {
		setExtra("payload", payload);
	}

	public String getMsgTime() {
		return getExtra("msgTime");
	}

	public String getFileType() {
		return getExtra("fileType");
	}

	// ---- Smack 4.0.7 members ----

	public String getSubject() {
		return getSubject(null);
	}

	public String getSubject(String language) {
		Subject subject = getMessageSubject(language);
		return subject == null ? null : subject.subject;
	}

	private Subject getMessageSubject(String language) {
		language = determineLanguage(language);
		for (Subject subject : subjects) {
			if (language.equals(subject.language)) {
				return subject;
			}
		}
		return null;
	}

	public Collection<Subject> getSubjects() {
		return Collections.unmodifiableCollection(subjects);
	}

	public void setSubject(String subject) {
		if (subject == null) {
			removeSubject("");
			return;
		}
		addSubject(null, subject);
	}

	public Subject addSubject(String language, String subject) {
		language = determineLanguage(language);
		Subject messageSubject = new Subject(language, subject);
		subjects.add(messageSubject);
		return messageSubject;
	}

	public boolean removeSubject(String language) {
		language = determineLanguage(language);
		for (Subject subject : subjects) {
			if (language.equals(subject.language)) {
				return subjects.remove(subject);
			}
		}
		return false;
	}

	public String getBody() {
		return getBody(null);
	}

	public String getBody(String language) {
		Body body = getMessageBody(language);
		return body == null ? null : body.message;
	}

	private Body getMessageBody(String language) {
		language = determineLanguage(language);
		for (Body body : bodies) {
			if (language.equals(body.language)) {
				return body;
			}
		}
		return null;
	}

	public Collection<Body> getBodies() {
		return Collections.unmodifiableCollection(bodies);
	}

	public void setBody(String body) {
		if (body == null) {
			removeBody("");
			return;
		}
		addBody(null, body);
	}

	public Body addBody(String language, String body) {
		language = determineLanguage(language);
		Body messageBody = new Body(language, body);
		bodies.add(messageBody);
		return messageBody;
	}

	public boolean removeBody(String language) {
		language = determineLanguage(language);
		for (Body body : bodies) {
			if (language.equals(body.language)) {
				return bodies.remove(body);
			}
		}
		return false;
	}

	public String getThread() {
		return thread;
	}

	public void setThread(String thread) {
		this.thread = thread;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	private String determineLanguage(String language) {
		language = "".equals(language) ? null : language;
		if (language == null && this.language != null) {
			return this.language;
		} else if (language == null) {
			return getDefaultLanguage();
		}
		return language;
	}

	@Override
	public XmlStringBuilder toXML() {
		XmlStringBuilder buf = new XmlStringBuilder();
		buf.halfOpenElement("message");
		buf.xmlnsAttribute(getXmlns());
		buf.xmllangAttribute(getLanguage());
		addCommonAttributes(buf);
		if (type != Type.normal) {
			buf.attribute("type", type);
		}
		buf.rightAngelBracket();
		Subject defaultSubject = getMessageSubject(null);
		if (defaultSubject != null) {
			buf.element("subject", defaultSubject.subject);
		}
		for (Subject subject : getSubjects()) {
			if (subject.equals(defaultSubject)) {
				continue;
			}
			buf.halfOpenElement("subject").xmllangAttribute(subject.language).rightAngelBracket();
			buf.escape(subject.subject);
			buf.closeElement("subject");
		}
		Body defaultBody = getMessageBody(null);
		if (defaultBody != null) {
			buf.element("body", defaultBody.message);
		}
		for (Body body : getBodies()) {
			if (body.equals(defaultBody)) {
				continue;
			}
			buf.halfOpenElement("body").xmllangAttribute(body.getLanguage()).rightAngelBracket();
			buf.escape(body.getMessage());
			buf.closeElement("body");
		}
		buf.optElement("thread", thread);
		if (type == Type.error) {
			XMPPError error = getError();
			if (error != null) {
				buf.append(error.toXML());
			}
		}
		buf.append(getExtensionsXML());
		buf.closeElement("message");
		return buf;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Message message = (Message) o;
		if (!super.equals(message)) {
			return false;
		}
		if (bodies.size() != message.bodies.size() || !bodies.containsAll(message.bodies)) {
			return false;
		}
		if (language != null ? !language.equals(message.language) : message.language != null) {
			return false;
		}
		if (subjects.size() != message.subjects.size() || !subjects.containsAll(message.subjects)) {
			return false;
		}
		if (thread != null ? !thread.equals(message.thread) : message.thread != null) {
			return false;
		}
		return type == message.type;
	}

	@Override
	public int hashCode() {
		int result = type != null ? type.hashCode() : 0;
		result = 31 * result + subjects.hashCode();
		result = 31 * result + (thread != null ? thread.hashCode() : 0);
		result = 31 * result + (language != null ? language.hashCode() : 0);
		result = 31 * result + bodies.hashCode();
		return result;
	}

	public static class Subject {
		private final String subject;
		private final String language;

		private Subject(String language, String subject) {
			if (language == null || subject == null) {
				throw new NullPointerException("Language and subject cannot be null.");
			}
			this.language = language;
			this.subject = subject;
		}

		public String getLanguage() {
			return language;
		}

		public String getSubject() {
			return subject;
		}

		@Override
		public int hashCode() {
			return 31 * (31 + language.hashCode()) + subject.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null || getClass() != obj.getClass()) {
				return false;
			}
			Subject other = (Subject) obj;
			return language.equals(other.language) && subject.equals(other.subject);
		}
	}

	public static class Body {
		private final String message;
		private final String language;

		private Body(String language, String message) {
			if (language == null || message == null) {
				throw new NullPointerException("Language and message cannot be null.");
			}
			this.language = language;
			this.message = message;
		}

		public String getLanguage() {
			return language;
		}

		public String getMessage() {
			return message;
		}

		@Override
		public int hashCode() {
			return 31 * (31 + language.hashCode()) + message.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null || getClass() != obj.getClass()) {
				return false;
			}
			Body other = (Body) obj;
			return language.equals(other.language) && message.equals(other.message);
		}
	}

	public enum Type {
		normal, chat, groupchat, headline, error;

		public static Type fromString(String name) {
			try {
				return Type.valueOf(name);
			} catch (Exception e) {
				return normal;
			}
		}
	}

	/** The carrier of msgtype, myMsgId, payload, msgTime and fileType. */
	public static class Extra implements PacketExtension {
		public static final String ELEMENT = "ext";
		public static final String NAMESPACE = "urn:gallavik:msg";
		final Map<String, String> values = new LinkedHashMap<String, String>();

		@Override
		public String getElementName() {
			return ELEMENT;
		}

		@Override
		public String getNamespace() {
			return NAMESPACE;
		}

		@Override
		public XmlStringBuilder toXML() {
			XmlStringBuilder xml = new XmlStringBuilder(this);
			xml.rightAngelBracket();
			for (Map.Entry<String, String> e : values.entrySet()) {
				if (e.getValue() != null) {
					xml.element(e.getKey(), e.getValue());
				}
			}
			xml.closeElement(this);
			return xml;
		}
	}

	static class ExtraProvider implements PacketExtensionProvider {
		@Override
		public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
			Extra extra = new Extra();
			int depth = parser.getDepth();
			while (true) {
				int event = parser.next();
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getName();
					extra.values.put(name, parser.nextText());
				} else if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
					break;
				}
			}
			return extra;
		}
	}
}
