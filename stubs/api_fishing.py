"""Replacement server: fishing news (SI00001), events (SA00001), lessons (SK00001), fishing spots (SS00001/SS00002),
and the recreation orders of fishing spots (type 2, reserved with RELA00001) and experience items (type 3, created by
MPS0001 ordertype 4 in api_ticket.py): the user's lists (RELA00002), detail (RELA00003), cancel (RELA00004),
refund (CA00001); a comment on a finished order (AY00521 with orderId) marks it commented (an ON_COMMENT hook).
The anglers' wall and the spot comments are api_comment.py's (AY00520/AY00521 by module c001 / objectId)."""
import time

from backend import ON_COMMENT, STORE, code, ok, paged

# Statuses the current-orders tab lists (unpaid, finished, paid, refund refused); the others are history.
CURRENT = ('1', '2', '6', '18')


@code('SI00001')
def news(params):
    return paged(STORE.all('fishing_news'), params)


@code('SA00001')
def events(params):
    return paged(STORE.all('fishing_event'), params)


@code('SK00001')
def lessons(params):
    return paged(STORE.all('fishing_lesson'), params)


@code('SS00001')
def spots(params):
    return paged(STORE.all('fishing_spot'), params)


@code('SS00002')
def spot(params):
    found = STORE.get('fishing_spot', params.get('id') or 0)
    return ok(dict(found, id=str(found['id'])) if found else None)


def user_id(params):
    user = STORE.get('user', params.get('userId') or 0)
    return str(user['id']) if user else None


@code('RELA00001')
def reserve(params):
    """A free reservation of a fishing spot; it is listed as unpaid (1) until the spot confirms it."""
    place = STORE.get('fishing_spot', params.get('relaxationId') or 0)
    try:
        peoples = int(params.get('peoples') or 0)
    except ValueError:
        peoples = 0
    if place is None or user_id(params) is None or peoples < 1 or params.get('type') != '2' \
            or not params.get('reserveTime') or not params.get('userMobile'):
        return {'msg': 'S111'}
    order = STORE.insert('recreation_order', {
        'type': '2', 'status': '1', 'userId': user_id(params), 'relaxationId': str(place['id']),
        'relaxationName': place['name'], 'userName': params.get('userName', ''),
        'userMobile': params['userMobile'], 'reserveTime': params['reserveTime'], 'peoples': str(peoples),
        'ordertiime': time.strftime('%Y-%m-%d %H:%M:%S')})
    order['orderNo'] = order['orderCode'] = 'RS%010d' % order['id']
    STORE.update('recreation_order', order)
    return {'msg': 'S000'}


def shown(order):
    """An order as OrderBean reads it: the reservation time as reserverTime, the place's pictures."""
    kind = 'fishing_spot' if order.get('type') == '2' else 'spa'
    place = STORE.get(kind, order.get('relaxationId') or 0) or {}
    return dict(order, id=str(order['id']), reserverTime=order.get('reserveTime', ''),
                imageList=place.get('imgList', []))


@code('RELA00002')
def orders(params):
    """The user's orders of one type (orders from MPS0001 carry none: experience items, 3), newest first;
    flag 1 the current ones, flag 2 the history."""
    current = params.get('flag') != '2'
    rows = [shown(o) for o in STORE.all('recreation_order', userId=params.get('userId') or '-')
            if (o.get('type') or '3') == params.get('type') and (o['status'] in CURRENT) == current]
    reply = paged(rows[::-1], params)
    return {'msg': reply['msg'], 'result': {'list': reply['result']}, 'total': reply['total']}


@code('RELA00003')
def order_detail(params):
    order = STORE.get('recreation_order', params.get('orderId') or 0)
    return ok({'qrcodeList': order.get('qrcodeList', [])} if order else None)


def change(order, allowed, status):
    if order is None or order['status'] not in allowed:
        return {'msg': 'S111'}
    order['status'] = status
    STORE.update('recreation_order', order)
    return {'msg': 'S000'}


@code('RELA00004')
def cancel(params):
    if params.get('status') != '4':
        return {'msg': 'S111'}
    return change(STORE.get('recreation_order', params.get('orderId') or 0), ('1',), '4')


@code('CA00001')
def refund(params):
    """A refund of a paid order; refused while one of its coupons is used or expired."""
    order = STORE.get('recreation_order', params.get('orderid') or 0)
    if order and any(q.get('codestatus') != '0' for q in order.get('qrcodeList', [])):
        return {'msg': 'S111'}
    return change(order, ('6', '18'), '7')


def order_commented(comment):
    """A comment on a finished fishing-spot (c008) or experience (c005) order of the commenting user marks that
    order commented (5)."""
    order = STORE.get('recreation_order', comment['orderId'] or 0)
    if order and comment['module'] in ('c008', 'c005') and order['userId'] == comment['userid']:
        change(order, ('2',), '5')


ON_COMMENT.append(order_commented)
