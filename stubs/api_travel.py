"""Replacement server: travel info (overview, visitor centre, guide articles, resort places, transport,
travel types, ferries, theme routes)."""
from backend import STORE, code, nearby, ok, paged


def info_page(code_name, params):
    pages = STORE.all('infopage', code=code_name, pageid=params.get('id'))
    return ok(pages[0] if pages else None)


@code('CD00001')
def overview(params):
    return info_page('CD00001', params)


@code('TO00001')
def visitor_centre(params):
    return info_page('TO00001', params)


@code('OI00001')
def outbound_tips(params):
    pages = STORE.all('infopage', code='OI00001')
    return ok(pages[0] if pages else None)


@code('PA00001')
def articles(params):
    return paged(STORE.all('article'), params)


@code('MD00002')
def resort_places(params):
    return paged(nearby(STORE.all('resort'), params), params)


@code('MD00001')
def resort_place(params):
    place = STORE.get('resort', params.get('id'))
    if place:
        place = dict(place, title=place['name'], content=place.get('backup', ''))
    return ok(place)


@code('TR0001')
def travel_types(params):
    return ok(STORE.all('traveltype', parent=''))


@code('TR0002')
def travel_subtypes(params):
    return ok(STORE.all('traveltype', parent=params.get('id')))


@code('IB00001')
def bus_lines(params):
    return paged(STORE.all('busline'), params)


@code('AB00001')
def ferries(params):
    return paged(STORE.all('ferry'), params)


@code('AB00002')
def ferry(params):
    return ok(STORE.get('ferry', params.get('id')))


@code('JY00001')
def theme_routes(params):
    return paged(STORE.all('route'), params)


@code('JY00002')
def theme_route(params):
    return ok(STORE.get('route', params.get('id')))
