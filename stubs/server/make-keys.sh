#!/bin/sh
# Recreates the stand-in server's TLS key store (server.p12) and the tests' trust store
# (truststore.p12), password changeit, with a SAN for every *.example name in ./hosts,
# valid from 1970 on so that a test clock set back still accepts it.
set -e
cd "$(dirname "$0")"
san=$(grep -v '^#' hosts | tr ' ' '\n' | grep '\.example$' | sed 's/^/dns:/' | paste -sd, -)
rm -f server.p12 truststore.p12 server.crt
keytool -genkeypair -alias stubserver -keyalg RSA -keysize 2048 -startdate "1970/01/01 00:00:00" -validity 73000 -dname CN=stubserver \
  -ext "SAN=$san" -storetype PKCS12 -keystore server.p12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias stubserver -keystore server.p12 -storepass changeit -file server.crt
keytool -importcert -noprompt -alias stubserver -file server.crt -storetype PKCS12 -keystore truststore.p12 -storepass changeit
rm server.crt
