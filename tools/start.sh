#!/usr/bin/env bash
# The start: runs the stand-in server (stubs/) and the app under Robolectric, as Android would launch it, for N seconds.
# Usage: bash tools/start.sh [seconds=120] [port=8089]
set -euo pipefail
cd "$(dirname "$0")/.."
SECONDS_TO_RUN=${1:-120}
PORT=${2:-8089}
python3 stubs/signage_server.py --port "$PORT" --data stubs/data &
SERVER=$!
trap 'kill $SERVER 2>/dev/null || true' EXIT
sleep 1
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.seconds="$SECONDS_TO_RUN" -Dstart.api="http://127.0.0.1:$PORT/"
