#!/usr/bin/env bash
# Runs the given command with the replacement server (stubs/server.py) up on 127.0.0.1:80, then stops it.
python3 "$(dirname "$0")/server.py" & pid=$!
trap 'kill $pid 2>/dev/null' EXIT
for i in $(seq 100); do (echo > /dev/tcp/127.0.0.1/80) 2>/dev/null && break; sleep 0.1; done
"$@"
