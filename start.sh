#!/usr/bin/env bash
# Starts the app: the MQTT broker, then MainActivity under Robolectric with the cloud and router
# stand-ins, printing the screen. Optional steps (see Launcher.java), e.g.
#   bash start.sh "type et_email ann@mail.example; type et_password secret1; click btnlogin; wait 3000; show"
set -e
cd "$(dirname "$0")"
bash ./broker.sh
mvn -q -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="${1:-}"
