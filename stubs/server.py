#!/usr/bin/env python3
"""Stand-in for the data server behind Update's two URLs, which can't be had here.

Usage: python3 stubs/server.py PORT [DATA_FILE]   (DATA_FILE defaults to stubs/data.json)

It answers the app's form-encoded POST (fields "last" and "version") with the JSON object that
Update reads: "spiel", "tabelle", "scorer" and "incident" hold only the rows of the data file
changed after "last"; "para" gives "time", the newest change the file holds, and "adIntervall".
In the data file each table is a list of column names ("cols") and rows; the column "changed"
is the row's change time and is not sent.
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs

TABLES = ('spiel', 'tabelle', 'scorer', 'incident')


def answer(data, last):
    result = {'para': [], 'spiel': [], 'tabelle': [], 'scorer': [], 'incident': []}
    newest = ''
    for table in TABLES:
        cols = data[table]['cols']
        for values in data[table]['rows']:
            row = dict(zip(cols, values))
            changed = row.pop('changed')
            newest = max(newest, changed)
            if changed > last:
                result[table].append(row)
    result['para'].append({'time': newest, 'adIntervall': data['adIntervall']})
    return result


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        length = int(self.headers.get('Content-Length', 0))
        form = parse_qs(self.rfile.read(length).decode('utf-8'))
        if 'last' not in form or 'version' not in form:
            self.send_error(400, 'last and version are required')
            return
        with open(self.server.data_file, encoding='utf-8') as f:
            body = json.dumps(answer(json.load(f), form['last'][0])).encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    port = int(sys.argv[1])
    server = HTTPServer(('127.0.0.1', port), Handler)
    server.data_file = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), 'data.json')
    print('data server on http://127.0.0.1:%d/' % port, flush=True)
    server.serve_forever()
