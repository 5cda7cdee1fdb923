-- What the app's original server added, rebuilt small: delivery receipts relayed through
-- admin@<domain>. The receiver of a chat message sends a "msgStatus" message with the same id to
-- admin@<domain> (the resource of the sender's JID may stay on); this module hands it on to the message's sender, with that id.
local st = require "util.stanza";
local jid = require "util.jid";

local NS = "urn:gallavik:msg";
local senders = {}; -- message id -> sender's full JID
local count = 0;

local function msgtype(stanza)
	local ext = stanza:get_child("ext", NS);
	return ext and ext:get_child_text("msgtype");
end

-- remember who sent each chat message
local function remember(event)
	local stanza = event.stanza;
	if stanza.attr.id and stanza:get_child("body") and msgtype(stanza) ~= "msgStatus" then
		if count > 10000 then senders, count = {}, 0; end
		senders[stanza.attr.id] = stanza.attr.from or jid.join(event.origin.username, event.origin.host, event.origin.resource);
		count = count + 1;
	end
end
module:hook("pre-message/bare", remember, 10);
module:hook("pre-message/full", remember, 10);

local function relay(event)
	local stanza = event.stanza;
	if jid.node(stanza.attr.to) ~= "admin" then return; end
	if msgtype(stanza) == "msgStatus" then
		local to = senders[stanza.attr.id];
		if to then
			local receipt = st.message({ to = to, from = stanza.attr.from, id = stanza.attr.id, type = "normal" })
				:tag("body"):text(stanza:get_child_text("body")):up()
				:tag("ext", { xmlns = NS }):tag("msgtype"):text("msgStatus"):up():up();
			module:send(receipt);
		end
	end
	return true;
end
module:hook("message/bare", relay, 10);
module:hook("message/full", relay, 10);
