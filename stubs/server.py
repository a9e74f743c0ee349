#!/usr/bin/env python3
"""Stand-in for the app's two servers, www.app-content.example and updates.example, on
127.0.0.1:80 and, over TLS with the certificate in updates.pem, 127.0.0.1:443 (stubs/hosts maps
both names there).

GET serves the files of stubs/www by path: the image and sound lists and the files they name.
POST /apkupdate, over TLS only, takes the form fields pn, v and did and answers "yes\\n<link>" when
releases.json holds a newer release of package pn than version v, else "no".

  python3 stubs/server.py            serves until stopped
  python3 stubs/server.py CMD ARG..  serves while CMD runs, then stops with CMD's exit code
"""
import json
import os
import ssl
import subprocess
import sys
import threading
from http.server import SimpleHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))


def version_key(version):
    return [int(part) if part.isdigit() else 0 for part in version.split(".")]


def update_answer(form):
    with open(os.path.join(HERE, "releases.json"), encoding="utf-8") as f:
        release = json.load(f).get(form.get("pn", [""])[0])
    if release and version_key(release["version"]) > version_key(form.get("v", ["0"])[0]):
        return "yes\n" + release["link"]
    return "no"


class Handler(SimpleHTTPRequestHandler):
    def __init__(self, *args, **kwargs):
        super().__init__(*args, directory=os.path.join(HERE, "www"), **kwargs)

    def do_POST(self):
        if self.path != "/apkupdate" or not isinstance(self.connection, ssl.SSLSocket):
            self.send_error(404)
            return
        length = int(self.headers.get("Content-Length", 0))
        body = update_answer(parse_qs(self.rfile.read(length).decode("utf-8"))).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "text/plain; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    ThreadingHTTPServer.allow_reuse_address = True
    server = ThreadingHTTPServer(("127.0.0.1", 80), Handler)
    secure = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    tls.load_cert_chain(os.path.join(HERE, "updates.pem"))
    secure.socket = tls.wrap_socket(secure.socket, server_side=True)
    threading.Thread(target=secure.serve_forever, daemon=True).start()
    if len(sys.argv) == 1:
        server.serve_forever()
        return 0
    threading.Thread(target=server.serve_forever, daemon=True).start()
    try:
        return subprocess.call(sys.argv[1:])
    finally:
        server.shutdown()
        secure.shutdown()


if __name__ == "__main__":
    sys.exit(main())
