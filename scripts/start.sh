#!/usr/bin/env bash
# The start: builds, then runs the app in its host Robolectric against the server stand-in and reads commands
# (tap, type, back, screen, png, wait, quit) from standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.awt.headless=true --add-opens=java.base/java.io=ALL-UNNAMED --add-opens=java.base/java.lang=ALL-UNNAMED --add-opens=java.base/java.util=ALL-UNNAMED --add-opens=java.base/java.net=ALL-UNNAMED \
    -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" com.quarilia.mit_atrade.Start
