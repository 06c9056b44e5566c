#!/usr/bin/env python3
"""Replacement server for the travel guide's backend (which can't be had here).

Standard library only. Records live in SQLite (backend.py), seeded from the JSON files in stubs/data/;
each api_*.py module answers one area's endpoints with the fields the app reads. Media files are served
from stubs/files/. Every .example host the app names resolves to 127.0.0.1 through stubs/hosts.

    python3 stubs/server.py [--host 127.0.0.1] [--port 80]
"""
import argparse
import glob
import importlib
import json
import os
import sys
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
sys.path.insert(0, HERE)
from backend import BUILDERS, CODES, PATHS, STORE, UPLOADS  # noqa: E402

FILES = os.path.join(HERE, 'files')
TYPES = {'.png': 'image/png', '.jpg': 'image/jpeg', '.mp3': 'audio/mpeg', '.mp4': 'video/mp4',
         '.zip': 'application/zip', '.apk': 'application/vnd.android.package-archive'}


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def params(self):
        url = urllib.parse.urlsplit(self.path)
        params = dict(urllib.parse.parse_qsl(url.query, keep_blank_values=True))
        length = int(self.headers.get('Content-Length') or 0)
        body = self.rfile.read(length) if length else b''
        kind = self.headers.get('Content-Type') or ''
        if body and 'application/x-www-form-urlencoded' in kind:
            params.update(urllib.parse.parse_qsl(body.decode('utf-8'), keep_blank_values=True))
        return url.path, params, body

    def do_POST(self):
        route, params, body = self.params()
        params['_body'] = body
        if route.endswith('getDataForAndroid.action'):
            handler = CODES.get(params.get('interCode', ''))
        else:
            handler = PATHS.get(route.split('/guide/', 1)[-1])
        if handler is None:
            return self.reply(404, b'{"msg":"S999"}', 'application/json')
        reply = handler(params)
        self.reply(200, json.dumps(reply, ensure_ascii=False).encode('utf-8'), 'application/json;charset=UTF-8')

    def do_GET(self):
        route, params, _ = self.params()
        if route.endswith('.action'):
            return self.do_POST()
        name = os.path.basename(urllib.parse.unquote(route))
        data = UPLOADS.get(name)
        for build in BUILDERS:
            data = data if data is not None else build(name)
        file = os.path.join(FILES, name)
        if data is None and name and os.path.isfile(file):
            with open(file, 'rb') as f:
                data = f.read()
        if data is None:
            return self.reply(404, b'', 'text/plain')
        self.reply(200, data, TYPES.get(os.path.splitext(name)[1], 'application/octet-stream'))

    def reply(self, status, data, kind):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        pass


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument('--host', default='127.0.0.1')
    parser.add_argument('--port', type=int, default=80)
    args = parser.parse_args()
    for module in sorted(glob.glob(os.path.join(HERE, 'api_*.py'))):
        importlib.import_module(os.path.basename(module)[:-3])
    for seed in sorted(glob.glob(os.path.join(HERE, 'data', '*.json'))):
        with open(seed, encoding='utf-8') as f:
            STORE.seed(json.load(f))
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print('replacement server on %s:%d' % (args.host, args.port), flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
