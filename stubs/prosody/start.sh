#!/bin/bash
# Starts the chat server (prosody, config next to this script) unless it already answers on
# 127.0.0.1:5222, then waits until it does. Safe to call again.
cd "$(dirname "$0")" || exit 1
up() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
up && exit 0
mkdir -p /tmp/gallavik-prosody/data
GALLAVIK_PROSODY_DIR="$PWD" nohup prosody -F --config "$PWD/prosody.cfg.lua" >/tmp/gallavik-prosody/stdout.log 2>&1 </dev/null &
for i in $(seq 100); do
	up && exit 0
	sleep 0.1
done
echo "prosody did not start, see /tmp/gallavik-prosody/" >&2
exit 1
