#!/usr/bin/env bash
# Starts and stops the stand-in for the app's backend (backend.py) on 127.0.0.1:80 and :443.
#   backend.sh start | stop
#   backend.sh COMMAND...   starts it, runs COMMAND, stops it, and exits with COMMAND's status
# At start it makes a certificate for the app's host names and a trust store (stubs/run/) that
# the JVM running the app is given in pom.xml, beside the hosts file in this folder.
set -u
here=$(cd "$(dirname "$0")" && pwd)
run=$here/run
names="backend.example www.backend.example www.shop.example api.example"

start() {
  stop
  mkdir -p "$run"
  rm -f "$run"/truststore.p12
  san=$(printf 'DNS:%s,' $names)
  openssl req -x509 -newkey rsa:2048 -nodes -days 30 -subj /CN=backend.example \
    -addext "subjectAltName=${san%,}" -keyout "$run/key.pem" -out "$run/cert.pem" 2>/dev/null || return 1
  keytool -importcert -noprompt -alias backend -file "$run/cert.pem" -keystore "$run/truststore.p12" \
    -storetype PKCS12 -storepass changeit >/dev/null 2>&1 || return 1
  python3 "$here/backend.py" "$run/cert.pem" "$run/key.pem" >"$run/backend.log" 2>&1 &
  echo $! >"$run/pid"
  for _ in $(seq 50); do
    grep -q listening "$run/backend.log" && return 0
    kill -0 "$(cat "$run/pid")" 2>/dev/null || break
    sleep 0.1
  done
  cat "$run/backend.log" >&2
  return 1
}

stop() {
  [ -f "$run/pid" ] && kill "$(cat "$run/pid")" 2>/dev/null
  rm -f "$run/pid"
  return 0
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  "") echo "usage: $0 start | stop | COMMAND..." >&2; exit 2 ;;
  *) start || exit 1; "$@"; rc=$?; stop; exit $rc ;;
esac
