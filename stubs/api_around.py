"""Replacement server: the Around tab (places near a point), nearby place detail, and the map search
stand-in's points of interest.

The Around tab posts x (longitude) and y (latitude) with row=1000 to each category list; the replies
hold the places of that kind within NEAR_KM of the point, nearest first, each with its distance.
The same lists serve the area list screens (page/row, with x/y when the app has a fix)."""
import math

from backend import STORE, code, ok, path, paged

NEAR_KM = 10.0


def km_between(lat1, lng1, lat2, lng2):
    """Great-circle distance in km (haversine)."""
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = (math.sin((p2 - p1) / 2) ** 2
         + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lng2 - lng1) / 2) ** 2)
    return 6371.0 * 2 * math.asin(math.sqrt(a))


def number(value):
    try:
        return float(value)
    except (TypeError, ValueError):
        return None


def nearby(kind, params, **where):
    """The kind's records matching `where`; with a point (x, y) only those near it, nearest first,
    with `distance` as the app shows it ("1.2km"). Paged by page/row."""
    records = STORE.all(kind, **where)
    x, y = number(params.get('x')), number(params.get('y'))
    if x and y:
        near = []
        for record in records:
            lat, lng = number(record.get('latitude')), number(record.get('longitude'))
            if lat is None or lng is None:
                continue
            km = km_between(y, x, lat, lng)
            if km <= NEAR_KM:
                record['distance'] = '%.1fkm' % km
                near.append((km, record))
        records = [r for _, r in sorted(near, key=lambda pair: pair[0])]
    return paged(records, params)


@code('CY00006')
def restaurants(params):
    return nearby('restaurant', params)


@code('EY00001')
def hotels(params):
    return nearby('hotel', params, type=params.get('type') or None)


@code('PY00001')
def recreation(params):
    return nearby('recreation', params)


@code('AY00002')
def scenic_spots(params):
    return nearby('scenic', params)


@code('DY00001')
def shops(params):
    return nearby('shop', params)


@code('NY00001')
def around_places(params):
    """Parking (type 6) and toilets (type 7)."""
    return nearby('around', params, type=params.get('type') or None)


@code('NY00002')
def around_place(params):
    return ok(STORE.get('around', params.get('id')))


def poi_reply(poi):
    return {'uid': str(poi['id']), 'name': poi['name'], 'address': poi['address'],
            'latitude': poi['latitude'], 'longitude': poi['longitude']}


@path('/place/search')
def poi_search(params):
    """The map search stand-in's bound search: points of interest whose tag or name holds the keyword,
    inside the box south..north, west..east; 10 a page, pageNum from 0."""
    keyword = params.get('keyword') or ''
    south, north = number(params.get('south')), number(params.get('north'))
    west, east = number(params.get('west')), number(params.get('east'))
    found = [p for p in STORE.all('poi')
             if keyword and (keyword in p.get('tag', '') or keyword in p['name'])
             and south <= p['latitude'] <= north and west <= p['longitude'] <= east]
    page = int(params.get('pageNum') or 0)
    return ok([poi_reply(p) for p in found[page * 10:page * 10 + 10]], total=len(found))


@path('/place/detail')
def poi_detail(params):
    poi = STORE.get('poi', params.get('uid'))
    return ok(poi_reply(poi) if poi else None)
