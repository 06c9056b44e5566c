"""Replacement server: food and restaurants (restaurants, dishes, group-buy tickets, table booking, comments on
places, restaurant orders per user with their states).

Kinds: 'restaurant', 'dish', 'teambuy' (group-buy tickets), 'restaurant_room' (table/room types),
'teambuy_eval'
(ratings of group-buy orders, shown as the ticket's comments), 'restaurant_order'."""
import random
import time

from backend import STORE, code, nearby, ok, paged, path

CURRENT = ('0', '1', '2', '6')      # to pay, paid, finished (can be rated), refund failed
BOUGHT = ('1', '2', '6', '7')       # states that count as having eaten there


def now():
    return time.strftime('%Y-%m-%d %H:%M:%S')


def ticket_row(t):
    return dict(t, tbid=str(t['id']), teambuyname=t['tbname'])


@code('CY00006')
def restaurants(params):
    return paged(nearby(STORE.all('restaurant'), params), params)


@code('CY00002')
def restaurant_detail(params):
    r = STORE.get('restaurant', params.get('id'))
    if r is None:
        return {'msg': 'S111'}
    teambuy = [ticket_row(t) for t in STORE.all('teambuy', restaurantId=r['id'])]
    return ok(dict(r, restId=str(r['id']), teambuy=teambuy))


def dishes_of(rest_id):
    return [d for d in STORE.all('dish') if str(rest_id) in [str(i) for i in d.get('restIds', [])]]


@code('RE00007')
def featured_dishes(params):
    return ok({'musteatList': dishes_of(params.get('resurantId'))})


@code('CY00004')
def dishes(params):
    return paged(STORE.all('dish'), params)


@code('CY00005')
def dish_detail(params):
    d = STORE.get('dish', params.get('id'))
    if d is None:
        return {'msg': 'S111'}
    rest = [STORE.get('restaurant', i) for i in d.get('restIds', [])]
    d['restList'] = [{'type': '2', 'id': str(r['id']), 'restId': str(r['id']), 'name': r['name'],
                      'imgList': r.get('imgList', [])} for r in rest if r]
    return ok(d)


@code('RE00001')
def room_types(params):
    rooms = STORE.all('restaurant_room', restaurantId=params.get('restaurantId') or '-')
    return ok({'roomTypeList': rooms}) if rooms else {'msg': 'S111'}


@code('CG00001')
def ticket_detail(params):
    t = STORE.get('teambuy', params.get('tbid'))
    if t is None:
        return {'msg': 'S111'}
    r = STORE.get('restaurant', t['restaurantId']) or {}
    return ok(dict(ticket_row(t), restname=r.get('name', ''), address=r.get('address', ''),
                   mobile=r.get('mobile', '')))


@code('CR00001')
def has_eaten_at(params):
    orders = STORE.all('restaurant_order', userid=params.get('userId') or '-',
                       restaurantId=params.get('restaurantId') or '-')
    return {'msg': 'S000' if any(o['state'] in BOUGHT for o in orders) else 'S111'}


@path('app/teambuyorder/findEva.action')
def ticket_comments(params):
    rows = STORE.all('teambuy_eval', objectid=params.get('objectid') or params.get('objectId') or '-')
    return paged(rows[::-1], params)


@path('app/teambuyorder/createOrder.action')
def create_order(params):
    """A group-buy ticket order (teambuyid) or a table booking (restaurantId, roomTypeId, reserveTime)."""
    user = STORE.get('user', params.get('userid') or 0)
    if user is None:
        return {'result': '4'}
    try:
        number = int(params.get('number') or 0)
    except ValueError:
        number = 0
    if number < 1:
        return {'result': '4'}
    order = {'userid': str(user['id']), 'userName': params.get('username', ''),
             'userPhone': params.get('userphone', ''), 'num': str(number), 'buyTime': now(), 'state': '0',
             'qrList': [], 'orderCode': 'TB%d%04d' % (int(time.time()), random.randint(0, 9999))}
    if params.get('teambuyid'):
        t = STORE.get('teambuy', params.get('teambuyid'))
        if t is None:
            return {'result': '0'}
        order.update(tbid=str(t['id']), restaurantId=str(t['restaurantId']), teambuyName=t['tbname'],
                     imgPath=t.get('imgPath', ''), price='%g' % (float(t['price']) * number))
    else:
        r = STORE.get('restaurant', params.get('restaurantId') or 0)
        if r is None:
            return {'result': '0'}
        room = STORE.get('restaurant_room', params.get('roomTypeId') or 0)
        if room is not None and str(room['restaurantId']) != str(r['id']):
            room = None
        order.update(restaurantId=str(r['id']), restaurantName=r['name'], peoples=str(number),
                     teambuyName=r['name'] + ('（%s）' % room['name'] if room else ''),
                     roomTypeId=str(room['id']) if room else '', reserveTime=params.get('reserveTime', ''),
                     imgPath=(r.get('imgList') or [{}])[0].get('url', ''), price='0')
    order = STORE.insert('restaurant_order', order)
    return {'result': '2', 'order': {'id': str(order['id']), 'orderCode': order['orderCode']}}


def sign(order):
    """The order string the app hands to Alipay (the PayTask stand-in never pays it)."""
    return ('partner="2088000000000000"&out_trade_no="%s"&subject="%s"&total_fee="%s"&sign_type="RSA"'
            % (order['orderCode'], order['teambuyName'], order.get('price', '0')))


def unpaid(orders):
    return ok(sign(orders[0])) if orders and orders[0]['state'] == '0' else {'msg': 'S111'}


@path('app/teambuyorder/alipayApp.action')
def pay_new_order(params):
    return unpaid(STORE.all('restaurant_order', id=params.get('orderid') or 0))


@path('app/teambuyorder/iyMobileSignByOrder.action')
def pay_order(params):
    return unpaid(STORE.all('restaurant_order', orderCode=params.get('out_trade_no') or '-'))


@path('app/teambuyorder/findTeambuyOrderList.action')
def my_orders(params):
    """type 1: orders to act on (to pay, paid, finished, refund failed); type 2: the rest (history)."""
    rows = STORE.all('restaurant_order', userid=params.get('userid') or '-')
    current = params.get('type') != '2'
    return paged([o for o in rows[::-1] if (o['state'] in CURRENT) == current], params)


def change_state(params, before, after):
    o = STORE.get('restaurant_order', params.get('orderid') or 0)
    if o is None or o['state'] not in before:
        return None
    o['state'] = after
    STORE.update('restaurant_order', o)
    return o


@path('app/teambuyorder/cancelOrder.action')
def cancel_order(params):
    return {'msg': 'S000' if change_state(params, ('0',), '3') else 'S111'}


@path('app/teambuyorder/returnMoney.action')
def refund_order(params):
    o = STORE.get('restaurant_order', params.get('orderid') or 0)
    if o and any(q.get('codestatus') != '0' for q in o.get('qrList', [])):
        return {'msg': 'S000', 'result': '1'}
    return {'msg': 'S000', 'result': '0' if change_state(params, ('1', '6'), '5') else '1'}


@path('app/teambuyorder/evaluateOrder.action')
def rate_order(params):
    o = STORE.get('restaurant_order', params.get('orderid') or 0)
    evaluation = (params.get('evaluation') or '').strip()
    if o is None or o['state'] != '2' or o['userid'] != params.get('userid') or not evaluation:
        return {'result': 'false'}
    user = STORE.get('user', o['userid']) or {}
    STORE.insert('teambuy_eval', {'objectid': o.get('tbid', ''), 'orderid': str(o['id']), 'userid': o['userid'],
                                  'score': params.get('score') or '1', 'headImg': user.get('headImg', ''),
                                  'evaluation': evaluation, 'createTime': now()})
    o['state'] = '7'
    STORE.update('restaurant_order', o)
    return {'result': 'true'}
