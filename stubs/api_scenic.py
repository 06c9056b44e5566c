"""Replacement server: scenic spots and the guide (area record, spot list and details, guide packages).

A guide package (a zip holding guide.cfg and the map image <id>.png, as DataDownloadService and GuideInfoSql
read them) is built on request from the records: the island's package (area_<id>.zip) has the top-level
spots as its points, a spot's package (scenic_<id>.zip) has its sub-spots. A spot without sub-spots has no
package, so its URL answers 404."""
import io
import json
import os
import re
import zipfile

from backend import BUILDERS, STORE, code, nearby, ok, paged, path

FILES = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'files')
INTERNAL = ('parent', 'x', 'y', 'radius', 'map', 'width', 'height', 'rect')


def shown(record):
    """The record as the app reads it (ids as text, versionNo present)."""
    reply = {k: v for k, v in record.items() if k not in INTERNAL}
    reply['id'] = str(record['id'])
    reply.setdefault('versionNo', '')
    return reply


def children(parent):
    return [r for r in STORE.all('scenic') if str(r.get('parent') or '') == str(parent or '')]


@code('BY00008')
def guide_areas(params):
    return ok([{'id': str(a['id']), 'versionNo': a['versionNo'], 'resourceUrl': a['resourceUrl']}
               for a in STORE.all('guidearea')])


@code('AY00002')
def scenic_list(params):
    """Top-level spots; with the user's x (longitude) and y (latitude) they come nearest first with a distance."""
    return paged(nearby([shown(r) for r in children(None)], params), params)


@code('AY00004')
@path('/api/')
def scenic_detail(params):
    record = STORE.get('scenic', params.get('id') or '')
    if record is None:
        return ok(None)
    reply = shown(record)
    reply['sublist'] = [shown(r) for r in children(record['id'])]
    return ok(reply)


def package(owner, points):
    cfg = {'version': str(owner['versionNo']), 'width': owner['width'], 'height': owner['height'], 'rect': owner['rect'],
           'points': [{'pointId': str(p['id']), 'pointName': p['scenicname'], 'x': p['x'], 'y': p['y'],
                       'lat': p['latitude'], 'lng': p['longitude'], 'distance': p.get('radius', ''),
                       'scenicSubVoices': p.get('voice') or []} for p in points]}
    data = io.BytesIO()
    with zipfile.ZipFile(data, 'w') as z:
        z.writestr('guide.cfg', json.dumps(cfg, ensure_ascii=False))
        z.write(os.path.join(FILES, owner['map']), '%s.png' % owner['id'])
    return data.getvalue()


def guide_zip(name):
    found = re.match(r'^(area|scenic)_(\d+)\.zip$', name)
    if not found:
        return None
    kind, id = found.groups()
    owner = STORE.get('guidearea' if kind == 'area' else 'scenic', id)
    points = children(None if kind == 'area' else id)
    if owner is None or not owner.get('resourceUrl') or not points:
        return None
    return package(owner, points)


BUILDERS.append(guide_zip)
