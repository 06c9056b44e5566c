#!/usr/bin/env python3
"""Core of the replacement server (stubs/server.py): the record store, the routing tables and the
reply helpers that the api_*.py modules use."""
import json
import math
import os
import sqlite3
import threading

HERE = os.path.dirname(os.path.abspath(__file__))

CODES = {}   # interCode -> handler(params)
PATHS = {}   # path after /guide/ -> handler(params)


def code(*names):
    def register(fn):
        for name in names:
            CODES[name] = fn
        return fn
    return register


def path(*names):
    def register(fn):
        for name in names:
            PATHS[name] = fn
        return fn
    return register


class Store:
    """Records of each kind as JSON documents in one SQLite table."""

    def __init__(self, db):
        self.lock = threading.Lock()
        self.conn = sqlite3.connect(db, check_same_thread=False)
        self.conn.execute('CREATE TABLE IF NOT EXISTS item (kind TEXT, id INTEGER, data TEXT, '
                          'PRIMARY KEY (kind, id))')

    def seed(self, data):
        with self.lock, self.conn:
            for kind, records in data.items():
                for n, record in enumerate(records, 1):
                    record.setdefault('id', n)
                    self.conn.execute('INSERT OR REPLACE INTO item VALUES (?, ?, ?)',
                                      (kind, int(record['id']), json.dumps(record, ensure_ascii=False)))

    def all(self, kind, **where):
        """Records of a kind, in id order, whose fields equal the given values (compared as text)."""
        with self.lock:
            rows = self.conn.execute('SELECT data FROM item WHERE kind = ? ORDER BY id', (kind,)).fetchall()
        records = [json.loads(r[0]) for r in rows]
        return [r for r in records if all(str(r.get(k)) == str(v) for k, v in where.items() if v is not None)]

    def get(self, kind, id):
        found = self.all(kind, id=id)
        return found[0] if found else None

    def insert(self, kind, record):
        with self.lock, self.conn:
            next_id = self.conn.execute('SELECT COALESCE(MAX(id), 0) + 1 FROM item WHERE kind = ?',
                                        (kind,)).fetchone()[0]
            record['id'] = next_id
            self.conn.execute('INSERT INTO item VALUES (?, ?, ?)',
                              (kind, next_id, json.dumps(record, ensure_ascii=False)))
        return record

    def update(self, kind, record):
        with self.lock, self.conn:
            self.conn.execute('UPDATE item SET data = ? WHERE kind = ? AND id = ?',
                              (json.dumps(record, ensure_ascii=False), kind, int(record['id'])))

    def delete(self, kind, id):
        with self.lock, self.conn:
            return self.conn.execute('DELETE FROM item WHERE kind = ? AND id = ?', (kind, int(id))).rowcount


STORE = Store(os.environ.get('STUB_DB', ':memory:'))


def ok(result, **more):
    reply = {'msg': 'S000' if result not in (None, []) else 'S111', 'result': result}
    reply.update(more)
    return reply


def paged(records, params, size=10):
    """One page of records, by the app's 1-based `page` and `row`, with the whole count as `total`."""
    page = int(params.get('page') or 1)
    row = int(params.get('row') or size)
    return ok(records[(page - 1) * row:page * row], total=len(records))


UPLOADS = {}   # file name -> bytes of files the app uploaded; server.py serves them like files/


def save_upload(name, data):
    """Keeps an uploaded file under its base name and returns that name."""
    name = os.path.basename(name)
    UPLOADS[name] = data
    return name


BUILDERS = []  # functions(file name) -> bytes of a file built from the records, or None (server.py serves them)
ON_COMMENT = []  # functions(comment record) an area runs when a comment is posted (AY00521)


def by_ordertype(name, kind):
    """Registers a handler for an interCode shared by areas (MPS0001, MPS0002) for one `ordertype`;
    requests of other ordertypes go on to the handler registered for that code before it."""
    def register(fn):
        before = CODES.get(name)

        def dispatch(params):
            if str(params.get('ordertype')) == str(kind):
                return fn(params)
            return before(params) if before else {'msg': 'S999'}
        CODES[name] = dispatch
        return fn
    return register


NEAR_KM = 10.0


def km_between(lat1, lng1, lat2, lng2):
    """Great-circle distance in km (haversine)."""
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = math.sin((p2 - p1) / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lng2 - lng1) / 2) ** 2
    return 6371.0 * 2 * math.asin(math.sqrt(a))


def nearby(records, params):
    """With the app's point (x = longitude, y = latitude): the records within NEAR_KM of it, nearest first, each
    with `distance` as the app shows it ("1.2km"). Without a point: all of them, as they are."""
    try:
        x, y = float(params.get('x')), float(params.get('y'))
    except (TypeError, ValueError):
        return records
    near = []
    for record in records:
        try:
            km = km_between(y, x, float(record['latitude']), float(record['longitude']))
        except (KeyError, TypeError, ValueError):
            continue
        if km <= NEAR_KM:
            near.append((km, dict(record, distance='%.1fkm' % km)))
    return [record for _, record in sorted(near, key=lambda pair: pair[0])]
