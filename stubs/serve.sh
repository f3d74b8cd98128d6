#!/bin/sh
# Stand-in for news.example, the app's feed and update server, which can't be had here: serves
# the static files under stubs/news.example on 127.0.0.1:80 (stubs/hosts maps the name there).
#   rssfa-ir.xml                    the news feed, three Persian items in RSS 2.0
#   hagholhaghigh/version.txt       the newest versionCode, 2
#   hagholhaghigh/HagholHaghigh.apk a placeholder APK (an empty archive)
cd "$(dirname "$0")/news.example" && exec python3 -m http.server 80 --bind 127.0.0.1
