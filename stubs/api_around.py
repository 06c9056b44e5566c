"""Replacement server: the Around tab (places near a point), nearby place detail, and the map search
stand-in's points of interest.

The Around tab posts x (longitude) and y (latitude) with row=1000 to each category list (answered by the
areas' modules: restaurants, hotels, recreation, scenic spots, shops) and to NY00001 (parking, toilets);
the replies hold the places within NEAR_KM of the point, nearest first (backend.nearby)."""
from backend import STORE, code, nearby, ok, path, paged

def number(value):
    try:
        return float(value)
    except (TypeError, ValueError):
        return None


@code('NY00001')
def around_places(params):
    """Parking (type 6) and toilets (type 7)."""
    return paged(nearby(STORE.all('around', type=params.get('type') or None), params), params)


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
