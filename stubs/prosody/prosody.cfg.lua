-- Prosody (Debian's XMPP server) for the app's chat, on this machine only (127.0.0.1:5222).
-- Domain chat.example = XmppConnection.SERVER_NAME (the app reaches it at R.string.xmpp_host),
-- in-band registration on, group chat rooms at conference.chat.example, no TLS.
-- Started by start.sh (which sets GALLAVIK_PROSODY_DIR); data and log under /tmp/gallavik-prosody.
run_as_root = true
pidfile = "/tmp/gallavik-prosody/prosody.pid"
data_path = "/tmp/gallavik-prosody/data"
plugin_paths = { ENV_GALLAVIK_PROSODY_DIR .. "/modules" }
certificates = "/tmp/gallavik-prosody"
log = { { levels = { min = "info" }, to = "file", filename = "/tmp/gallavik-prosody/prosody.log" } }

interfaces = { "127.0.0.1" }
local_interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
component_ports = {}
http_ports = {}
https_ports = {}

modules_enabled = {
	"roster"; "saslauth"; "disco"; "register"; "offline"; "ping"; "vcard_legacy"; "posix";
	"admin_receipts";
}
modules_disabled = { "s2s"; "tls"; }

authentication = "internal_plain"
storage = "internal"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
min_seconds_between_registrations = 0
registration_whitelist = { "127.0.0.1" }
whitelist_registration_only = false

VirtualHost "chat.example"

Component "conference.chat.example" "muc"
	restrict_room_creation = false
	muc_room_default_persistent = true
	muc_room_locking = false
