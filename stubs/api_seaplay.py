"""Replacement server: sea trips (海上游), their suppliers and prices, and sea-trip orders.

Trips have ids from 601 so that their comments (kind 'comment', objectId = trip id, posted through
api_comment.py's AY00521 with module c012) don't mix with other objects' comments. The trip comment list
asks the team-buy evaluation path (findEva) with the trip's id; that path is api_food.py's, so the
handler here answers for trip ids and hands other ids on to it. A comment posted from an order
(AY00521 with module c012 and orderId) also marks that order commented.

Orders (kind 'seaplay_order') keep the user, trip, supplier, frequency, day, count, the unit price
from the server's own price list (trip + supplier) and the total; states: 1 unpaid, 2 paid,
3 tickets exchanged, 4 refunded, 5 cancelled, 6 commented.
"""
import hashlib
import time

from backend import ON_COMMENT, PATHS, STORE, paged, path

UNPAID, PAID, EXCHANGED, REFUNDED, CANCELLED, COMMENTED = '1', '2', '3', '4', '5', '6'
CURRENT = (UNPAID, PAID, EXCHANGED)   # flag 1 lists these, flag 2 the others


def brief(trip):
    return {'id': str(trip['id']), 'title': trip['title'], 'imgPath': trip['imgPath']}


@path('website/cdfg/seaplay/findSeaplayInfo.action')
def trips(params):
    reply = paged([brief(t) for t in STORE.all('seaplay')], params)
    return {'seaplayList': reply['result'], 'total': reply['total']}


@path('website/cdfg/seaplay/seaplayInfoById.action')
def trip(params):
    found = STORE.get('seaplay', params.get('seaplay.id') or 0)
    if found is None:
        return {'result': 'false'}
    return {'result': 'true', 'seaplay': dict(found, id=str(found['id']))}


def supplier_row(s):
    return {k: str(s[k]) for k in ('id', 'suppliername', 'address', 'mainimg')}


@path('app/seaplaysupplier/seaplaySupplierList.action')
def suppliers(params):
    """Suppliers, only those with a price for the trip when its id (seaplay.id) is sent."""
    rows = STORE.all('seaplay_supplier')
    if params.get('seaplay.id'):
        priced = set(p['seaplaysupplier'] for p in STORE.all('seaplay_price', seaplay=params['seaplay.id']))
        rows = [s for s in rows if str(s['id']) in priced]
    return {'result': 'true', 'list': paged([supplier_row(s) for s in rows], params)['result']}


@path('app/seaplaysupplier/getSeaplaySupplierById.action')
def supplier(params):
    found = STORE.get('seaplay_supplier', params.get('iySeaplaySupplier.id') or 0)
    if found is None:
        return {'result': 'false'}
    return {'result': 'true', 'iySeaplaySupplier': dict(supplier_row(found), phone=found['phone'],
                                                        summary=found['summary']),
            'attachList': [{'attachpath': p} for p in found['pics']]}


def price_of(seaplay, supplier):
    found = STORE.all('seaplay_price', seaplay=seaplay or '-', seaplaysupplier=supplier or '-')
    return found[0]['price'] if found else None


@path('app/seaplayprice/queryPriceByParam.action')
def price(params):
    unit = price_of(params.get('iySeaplayPrice.seaplay'), params.get('iySeaplayPrice.seaplaysupplier'))
    if unit is None:
        return {'result': 'false'}
    return {'result': 'true', 'seaplayprice': {'price': unit}}


def sign(order):
    info = 'out_trade_no="%s"&subject="%s"&total_fee="%s"' % (order['orderno'], order['title'], order['totalpay'])
    return '%s&sign="%s"&sign_type="MD5"' % (info, hashlib.md5(info.encode('utf-8')).hexdigest())


@path('app/seaplayorder/saveOrderAndSign.action')
def save_order(params):
    """Stores an unpaid order; its unit price and total come from the server's prices, not the app's."""
    p = lambda name: (params.get('iySeaplayOrder.' + name) or '').strip()
    user, found = STORE.get('user', p('userid') or 0), STORE.get('seaplay', p('seaplay.id') or 0)
    unit = price_of(p('seaplay.id'), p('seaplaysupplier'))
    count = int(p('bugnum')) if p('bugnum').isdigit() else 0
    try:
        day = time.strftime('%Y-%m-%d', time.strptime(p('seaplaytime'), '%Y-%m-%d'))
    except ValueError:
        day = None
    if user is None or found is None or unit is None or count < 1 or day is None \
            or p('frequency') not in ('1', '2') or not p('customer') or not p('phone'):
        return {'msg': 'S111', 'result': ''}
    order = STORE.insert('seaplay_order', {
        'userid': str(user['id']), 'seaplay': p('seaplay.id'), 'seaplaysupplier': p('seaplaysupplier'),
        'frequency': p('frequency'), 'seaplaytime': day, 'bugnum': str(count), 'customer': p('customer'),
        'phone': p('phone'), 'price': unit, 'totalpay': '%.2f' % (float(unit) * count), 'state': UNPAID,
        'qrcodes': []})
    order['orderno'] = 'HS%010d' % order['id']
    STORE.update('seaplay_order', order)
    return {'msg': 'S000', 'result': sign(dict(order, title=found['title']))}


def shown(order):
    return dict(order, id=str(order['id']), seaplay=brief(STORE.get('seaplay', order['seaplay'])))


@path('app/seaplayorder/iySeaplayOrderQuery.action')
def orders(params):
    """The user's orders, newest first: flag 1 the current ones (unpaid, paid, exchanged), flag 2 the rest."""
    mine = STORE.all('seaplay_order', userid=params.get('iySeaplayOrder.userid') or '-')
    current = params.get('flag') != '2'
    rows = [shown(o) for o in reversed(mine) if (o['state'] in CURRENT) == current]
    reply = paged(rows, params)
    return {'total': reply['total'], 'rows': reply['result']}


def order_of(params):
    return STORE.get('seaplay_order', params.get('iySeaplayOrder.id') or 0)


@path('app/seaplayorder/getOrderInfo.action')
def order_detail(params):
    order = order_of(params)
    if order is None:
        return {'result': 'false'}
    return {'result': 'true', 'qrcodeList': order['qrcodes']}


@path('app/seaplayorder/signByOrderId.action')
def sign_again(params):
    order = order_of(params)
    if order is None or order['state'] != UNPAID:
        return {'msg': 'S111', 'result': ''}
    return {'msg': 'S000', 'result': sign(dict(order, title=STORE.get('seaplay', order['seaplay'])['title']))}


@path('app/seaplayorder/cancelOrder.action')
def cancel(params):
    order = order_of(params)
    if order is None or order['state'] != UNPAID:
        return {'result': 'false'}
    order['state'] = CANCELLED
    STORE.update('seaplay_order', order)
    return {'result': 'true'}


@path('app/seaplayorder/returnMoney.action')
def refund(params):
    """"1" refunded, "0" no such order, "2" not refundable (not paid, or a coupon used or expired)."""
    order = order_of(params)
    if order is None:
        return {'result': '0'}
    if order['state'] != PAID or any(q['codestatus'] != '0' for q in order['qrcodes']):
        return {'result': '2'}
    order.update(state=REFUNDED, refundreason=params.get('iySeaplayOrder.refundreason', ''))
    STORE.update('seaplay_order', order)
    return {'result': '1'}


def trip_comments(before):
    def answer(params):
        object_id = params.get('objectId') or params.get('objectid')
        if not object_id or STORE.get('seaplay', object_id) is None:
            return before(params) if before else paged([], params)
        return paged(STORE.all('comment', objectId=object_id)[::-1], params)
    return answer


def order_commented(comment):
    """A comment (module c012) on an exchanged order of that trip marks the order commented."""
    order = STORE.get('seaplay_order', comment['orderId'] or 0) if comment['module'] == 'c012' else None
    if order and order['state'] == EXCHANGED and order['seaplay'] == comment['objectId']:
        order['state'] = COMMENTED
        STORE.update('seaplay_order', order)


ON_COMMENT.append(order_commented)
# api_food.py (findEva) is loaded before this module (sorted by name).
PATHS['app/teambuyorder/findEva.action'] = trip_comments(PATHS.get('app/teambuyorder/findEva.action'))
