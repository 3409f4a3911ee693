#!/usr/bin/env bash
# Starts Debian's mosquitto on loopback port ${MQTT_PORT:-1883} unless a broker already listens there.
port="${MQTT_PORT:-1883}"
if ! (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then
    mosquitto -d -p "$port"
    for _ in 1 2 3 4 5 6 7 8 9 10; do
        (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
        sleep 0.5
    done
fi
