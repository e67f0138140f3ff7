#!/bin/sh
# Builds the project and starts the game under Robolectric with the backend stand-in; the game
# script's calls come on standard input (see README, "Start"). BUILD_DIR and STUB_IP choose the
# build folder and loopback address; other arguments go to Maven.
set -e
cd "$(dirname "$0")/.."
T="${BUILD_DIR:-$PWD/target}"
IP="${STUB_IP:-127.0.0.1}"
mvn -B -q -Dbuild.dir="$T" -Dstub.ip="$IP" "$@" test-compile dependency:build-classpath \
    -Dmdep.outputFile="$T/test.classpath" -Dmdep.includeScope=test </dev/null >&2
exec java -Xmx1200m -Djdk.net.hosts.file="$T/hosts" -Dgd.stub.ip="$IP" \
    -Djavax.net.ssl.trustStore="$T/gd-stub.jks" -Djavax.net.ssl.trustStorePassword=changeit \
    -Djava.io.tmpdir="$T/tmp" -Drobolectric.usePreinstrumentedJars=false \
    -cp "$T/test-classes:$T/classes:$(cat "$T/test.classpath"):$T/monitor/classes.jar" stub.Start
