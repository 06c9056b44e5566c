"""Replacement server: hotels and fishermen's inns (渔家乐), experiences, shopping places and hot springs;
room types, food-and-lodging coupons, hotel and inn orders with their states, refunds and pay strings; whether a user
may comment on a hotel, an experience or a hot spring (CR00002, CR00003)."""
import hashlib
import time

from backend import ON_COMMENT, STORE, code, nearby, ok, paged, path

# Hotel order states (HotelOrderListFragment): the history tab holds the finished ones.
HOTEL_HISTORY = {'3', '4', '5', '11', '13', '14'}
# Inn (渔家乐) coupon order states: "vifiedOrder" is the history tab, "statusOrder" the open orders.
INN_HISTORY = {'3', '4', '5', '9', '11'}
# States of a paid (or pay-at-the-door) stay, which let the user comment on the place (CR00002).
HOTEL_BOUGHT = {'6', '8', '9', '10', '11', '12', '14'}
INN_BOUGHT = {'6', '7', '8', '9', '10', '12'}
# Paid, finished, commented and refund-refused spa orders (recreation_order, api_ticket.py's MPS0001 ordertype 4).
SPA_BOUGHT = {'2', '5', '6', '18'}


def now():
    return time.strftime('%Y-%m-%d %H:%M:%S')


def detail(kind, params):
    return ok(STORE.get(kind, params.get('id') or 0))


@code('EY00001')
def hotels(params):
    return paged(nearby(STORE.all('hotel', type=params.get('type')), params), params)


@code('EY00002')
def hotel_detail(params):
    return detail('hotel', params)


@code('PY00001')
def recreations(params):
    return paged(nearby(STORE.all('recreation'), params), params)


@code('PY00002')
def recreation_detail(params):
    return detail('recreation', params)


@code('AW00001')
def spas(params):
    return ok(STORE.all('spa'))


@code('AW00002')
def spa_detail(params):
    return detail('spa', params)


@code('HR00005')
def hotel_explain(params):
    hotel = STORE.get('hotel', params.get('hotelId') or 0)
    return ok({'hotelExplain': hotel.get('hotelExplain', '')} if hotel else None)


@code('HR00001')
def room_types(params):
    rooms = STORE.all('roomtype', hotelId=params.get('hotelId') or '')
    return ok({'roomTypeList': rooms} if rooms else None)


def user_exists(user_id):
    return bool(user_id) and STORE.get('user', user_id if str(user_id).isdigit() else 0) is not None


def order_no(prefix):
    return prefix + time.strftime('%Y%m%d%H%M%S') + '%03d' % (int(time.time() * 1000) % 1000)


@path('website/wzcd/hotel/saveOrder.action')
def save_hotel_order(params):
    """A room booking; roomType is "id,price,name". It is stored as 1 (待确定) for the user's hotel orders (HR00002)."""
    hotel = STORE.get('hotel', params.get('iyHotelId') or 0)
    room_id = (params.get('roomType') or '').split(',')[0]
    room = STORE.get('roomtype', room_id) if room_id.isdigit() else None
    start, end = params.get('startTime') or '', params.get('endTime') or ''
    try:
        nights = (time.mktime(time.strptime(end, '%Y-%m-%d')) - time.mktime(time.strptime(start, '%Y-%m-%d'))) // 86400
        rooms = int(params.get('roomNumber') or 0)
    except ValueError:
        nights = rooms = 0
    if (not hotel or not room or str(room['hotelId']) != str(hotel['id']) or nights < 1 or rooms < 1
            or not user_exists(params.get('userId')) or params.get('partialPay') not in ('0', '1')):
        return {'result': 'false'}
    STORE.insert('hotelorder', {
        'userId': params['userId'], 'hotelId': str(hotel['id']), 'hotelName': hotel['name'], 'orderNo': order_no('H'),
        'customer': params.get('userName', ''), 'phone': params.get('userMobile', ''), 'startTime': start,
        'endTime': end, 'leaveTime': hotel.get('leaveTime', ''), 'createTime': now(), 'roomNumber': str(rooms),
        'roomTypeName': room['name'], 'totalMoney': '%g' % (float(room['price']) * rooms * nights),
        'status': '1', 'partialPay': params['partialPay'], 'hoteExplain': hotel.get('hotelExplain', ''),
        'imgList': hotel.get('imgList', [])})
    return {'result': 'true'}


@code('HR00002')
def hotel_orders(params):
    history = params.get('flag') == '2'
    orders = [o for o in STORE.all('hotelorder', userId=params.get('userId') or '')
              if (o['status'] in HOTEL_HISTORY) == history]
    orders.reverse()
    reply = paged(orders, params)
    reply['result'] = {'orderList': reply['result']}
    if not orders:
        reply['msg'] = 'S111'
    return reply


@code('HR00004')
def cancel_hotel_order(params):
    order = STORE.get('hotelorder', params.get('orderId') or 0)
    if not order or order['status'] not in ('1', '2'):
        return {'msg': 'S111'}
    order['status'] = '4'
    STORE.update('hotelorder', order)
    return {'msg': 'S000'}


def sign(order_no, money, subject):
    """An order string in the form Alipay's SDK takes, signed with a digest of its content."""
    content = 'out_trade_no="%s"&subject="%s"&total_fee="%s"' % (order_no, subject, money)
    return content + '&sign="%s"' % hashlib.md5(content.encode('utf-8')).hexdigest()


def hotel_pay(params, status):
    orders = STORE.all('hotelorder', orderNo=params.get('orderNo') or '')
    if not orders or orders[0]['status'] != status:
        return {'msg': 'S111'}
    order = orders[0]
    return {'msg': 'S000', 'result': sign(order['orderNo'], order['totalMoney'], order['hotelName'])}


@path('app/zxyd/hotelorder/getPaySignBySupOrder.action')
def hotel_pay_full(params):
    return hotel_pay(params, '2')


@path('app/zxyd/hotelorder/getBalancePaySignBySupOrder.action')
def hotel_pay_balance(params):
    return hotel_pay(params, '6')


@path('website/hotel_back_order/ajaxSaveBackOrder.action')
def refund(params):
    """A refund request: ordertype 1 a hotel order (paid or deposit paid), 2 an inn order (paid or refused)."""
    p = lambda k: params.get('iyHotelBackOrder.' + k) or ''
    kind, allowed, pending, field = (('hotelorder', ('6', '8'), '12', 'status') if p('ordertype') == '1'
                                     else ('innorder', ('6', '12'), '10', 'state'))
    order = STORE.get(kind, p('orderid')) if p('orderid').isdigit() else None
    if not order or order[field] not in allowed or not p('backreason'):
        return {'result': 'false'}
    order[field] = pending
    order['backCause'] = p('backreason')
    STORE.update(kind, order)
    STORE.insert('hotelbackorder', {k: p(k) for k in ('backreason', 'backname', 'createUserID', 'backtel',
                                                      'orderid', 'ordertype')})
    return {'result': 'true'}


@path('web/accommodation/findListByHotelid.action')
def hotel_tickets(params):
    return {'result': 'true', 'data': STORE.all('hotelticket', hotelid=params.get('hotelid') or '')}


@path('web/accommodationorder/ajaxSaveOrder.action')
def save_inn_order(params):
    """Food-and-lodging coupons: full, half and free counts; stored as 1 (待确定)."""
    p = lambda k: params.get('iyAccommodationOrder.' + k) or ''
    hotel = STORE.get('hotel', p('hotelid')) if p('hotelid').isdigit() else None
    try:
        full, half, free = (int(p(k) or 0) for k in ('fullTicketNum', 'halfTicketNum', 'freeTicketNum'))
    except ValueError:
        return {'result': 'false'}
    if not hotel or not user_exists(p('createUserID')) or full + half + free < 1 or full < half + free:
        return {'result': 'false'}
    prices = {t['tickettype']: float(t['price']) for t in STORE.all('hotelticket', hotelid=str(hotel['id']))}
    imgs = hotel.get('imgList') or [{}]
    STORE.insert('innorder', {
        'createUserID': p('createUserID'), 'hotelid': str(hotel['id']), 'hotelname': hotel['name'],
        'hotelImg': imgs[0].get('url', ''), 'orderno': order_no('Y'), 'customer': p('customer'), 'phone': p('phone'),
        'starttime': p('starttime'), 'endtime': p('endtime'),
        'totalmoney': '%.1f' % (full * prices.get('1', 0) + half * prices.get('2', 0)),
        'fullTicketNum': full, 'halfTicketNum': half, 'freeTicketNum': free, 'state': '1', 'timestr': now()})
    return {'result': 'true'}


@path('web/accommodationorder/paginateByParams.action')
def inn_orders(params):
    history = params.get('iyAccommodationOrder.state') == 'vifiedOrder'
    orders = [o for o in STORE.all('innorder', createUserID=params.get('iyAccommodationOrder.createUserID') or '')
              if (o['state'] in INN_HISTORY) == history]
    orders.reverse()
    reply = paged(orders, params)
    return {'totalCount': reply['total'], 'list': reply['result']}


@path('web/accommodationorder/cancelOrder.action')
def cancel_inn_order(params):
    order_id = params.get('iyAccommodationOrder.id') or ''
    order = STORE.get('innorder', order_id) if order_id.isdigit() else None
    if not order or order['state'] not in ('1', '2'):
        return {'result': 'false'}
    order['state'] = '4'
    STORE.update('innorder', order)
    return {'result': 'true'}


@path('web/accommodationorder/getPaySignByOrder.action')
def inn_pay(params):
    order_id = params.get('iyAccommodationOrder.id') or ''
    order = STORE.get('innorder', order_id) if order_id.isdigit() else None
    if not order or order['state'] != '2':
        return {'msg': 'S111'}
    return {'msg': 'S000', 'result': sign(order['orderno'], order['totalmoney'], order['hotelname'])}


@code('HR00003')
def save_spring_order(params):
    """A hot-spring visit booked from an experience's page (OrderHotspringActivity)."""
    place_id = params.get('restaurantId') or ''
    place = STORE.get('recreation', place_id) if place_id.isdigit() else None
    if not place or not user_exists(params.get('userId')) or not params.get('reserveTime'):
        return {'msg': 'S111'}
    STORE.insert('springorder', {'placeId': place_id, 'placeName': place['name'], 'userId': params['userId'],
                                 'userName': params.get('userName', ''), 'userMobile': params.get('userMobile', ''),
                                 'reserveTime': params['reserveTime'], 'people': params.get('people', '1'),
                                 'status': '1', 'createTime': now()})
    return {'msg': 'S000'}


def verdict(bought):
    return {'msg': 'S000' if bought else 'S111'}


@code('CR00002')
def has_stayed_at(params):
    """Whether the user has a paid stay at the hotel or inn (AllCommentActivity type 4)."""
    user, hotel = params.get('userId') or '-', params.get('hotelId') or '-'
    return verdict(any(o['status'] in HOTEL_BOUGHT for o in STORE.all('hotelorder', userId=user, hotelId=hotel)) or
                   any(o['state'] in INN_BOUGHT for o in STORE.all('innorder', createUserID=user, hotelid=hotel)))


@code('CR00003')
def has_bought_at(params):
    """type 3: whether the user booked the experience (HR00003); type 1: whether the user paid for the hot spring."""
    user, place = params.get('userId') or '-', params.get('relaxationId') or '-'
    if params.get('type') == '3':
        return verdict(STORE.all('springorder', userId=user, placeId=place))
    return verdict(params.get('type') == '1' and any(
        o['status'] in SPA_BOUGHT for o in STORE.all('recreation_order', userId=user, relaxationId=place)))


def order_commented(comment):
    """A comment on a finished hotel (c004) or inn (c013) order marks that order commented (11 / 9)."""
    kind, field, done, new = {'c004': ('hotelorder', 'status', '10', '11'),
                              'c013': ('innorder', 'state', '8', '9')}.get(comment.get('module'), (None,) * 4)
    order = STORE.get(kind, comment['orderId']) if kind and (comment.get('orderId') or '').isdigit() else None
    if order and order[field] == done:
        order[field] = new
        STORE.update(kind, order)


ON_COMMENT.append(order_commented)
