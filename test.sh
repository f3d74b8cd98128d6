#!/usr/bin/env bash
# Installs what the build needs (Debian's aapt and framework-res), starts the news.example
# stand-in (stubs/serve.sh) unless it is already serving, then builds and runs every test.
set -eu
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq
    apt-get install -y -qq aapt android-framework-res
fi
serving() { (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; }
if ! serving; then
    stubs/serve.sh >/dev/null 2>&1 &
    stub=$!
    trap 'kill $stub' EXIT
    for i in $(seq 100); do serving && break; sleep 0.1; done
fi
mvn -B test
