"""Replacement server: the shopping mall (stores, products, comments, cart, freight and discounts, shop
orders with their states), local specialities (DY00004/DY00005) and shopping places (DY00001).

Kinds: shopstore (stores with free-freight limit and discount rules), shopproduct, shopcomment,
shopcart (per user), shoporder (per user, items inside), shopfood (specialities), shop (places).
Addresses are the Account area's kind 'address' (id, userid, contact, phone, region, address, isdefault)."""
import hashlib
import re
import time

from backend import STORE, by_ordertype, code, nearby, ok, paged, path


def money(value):
    return '%.2f' % round(float(value) + 1e-9, 2)


def same(a, b):
    try:
        return abs(float(a) - float(b)) < 0.01
    except (TypeError, ValueError):
        return False


def unit_price(product):
    return float(product.get('limitSell') or product['sell'])


def row(product):
    """A product as the list screens read it."""
    return {'sid': str(product['id']), 'sname': product['name'], 'format': product.get('format', ''),
            'sale': str(product.get('sales', 0)), 'price': money(unit_price(product)),
            'thumbnails': product.get('thumbnails', '')}


def products(**where):
    return [p for p in STORE.all('shopproduct', **where) if p.get('onShelf', '1') == '1']


def quote(lines):
    """Freight and discounts from the store's own data for [(product, number)]: the highest shipment of
    the lines unless the goods reach the store's free-freight limit; every discount rule reached."""
    goods = sum(unit_price(p) * n for p, n in lines)
    store = STORE.get('shopstore', lines[0][0]['shopId']) or {}
    shipment = max(float(p.get('shipment') or 0) for p, _ in lines)
    if store.get('freeFrom') and goods >= float(store['freeFrom']):
        shipment = 0.0
    favours = [{'favourableName': r['name'], 'favourablePrice': money(r['minus'])}
               for r in store.get('rules', []) if goods >= float(r['over'])]
    return goods, shipment, favours


def user_name(userid):
    user = STORE.get('user', userid) if str(userid).isdigit() else None
    return (user or {}).get('nickname') or (user or {}).get('account') or ''


@path('app/specialty/findIndexSpeApp.action')
def stores(params):
    result = []
    for store in STORE.all('shopstore'):
        spe = [{'sid': str(p['id']), 'SPECIALTYNAME': p['name'], 'SELL': money(unit_price(p)),
                'FORMAT': p.get('format', ''), 'SPECIALTYTYPE': p.get('category', ''),
                'SUPPLIER': store['name'], 'THUMBNAILS': p.get('thumbnails', '')}
               for p in products(shopId=store['id'])[:3]]
        result.append({'shopId': str(store['id']), 'shopName': store['name'], 'speList': spe})
    return ok(result)


SORTS = {'0': (lambda p: -int(p.get('sales', 0))), '2': (lambda p: p.get('createTime', '')),
         '3': unit_price, '1': (lambda p: -unit_price(p))}


@path('app/specialty/findColumnSpecApp.action')
def store_products(params):
    found = products(shopId=params.get('shopid'))
    name = params.get('spcialtyname') or ''
    found = [p for p in found if name in p['name']]
    sort = params.get('sort') or ''
    if sort in SORTS:
        found.sort(key=SORTS[sort], reverse=(sort == '2'))
    return paged([row(p) for p in found], params)


@path('app/specialty/querySpecialtyByTypeApp.action')
def products_by_tag(params):
    """type "1": today's specials, type "2": today's picks (the tag each product carries)."""
    return paged([row(p) for p in products(tag=params.get('type'))], params)


@code('TC00002', 'TC00003')
def products_by_category(params):
    found = products(category=params.get('type'))
    if params.get('interCode') == 'TC00003':
        found.sort(key=lambda p: -int(p.get('sales', 0)))
    return paged([row(p) for p in found], params)


@code('TC00004')
def product(params):
    p = STORE.get('shopproduct', params.get('specialtyid') or 0)
    if p is None:
        return ok(None)
    return ok({'id': str(p['id']), 'name': p['name'], 'sell': p['sell'], 'limitSell': p.get('limitSell', ''),
               'stock': str(p.get('stock', 0)), 'sales': str(p.get('sales', 0)),
               'shipment': p.get('shipment', ''), 'imgList': [{'url': u} for u in p.get('images', [])],
               'infoList': [{'url': u} for u in p.get('infoImages', [])]})


@code('TC00005')
def comments(params):
    found = STORE.all('shopcomment', specialtyid=params.get('specialtyid'))[::-1]
    return paged([{'createTime': c['createTime'], 'img': c.get('img'), 'evaluation': c['evaluation'],
                   'user': c['user'], 'level': c['level'], 'isPublic': c.get('isPublic', '0')}
                  for c in found], params)


@code('SC00002')
def cart_add(params):
    userid, p = params.get('userid'), STORE.get('shopproduct', params.get('id') or 0)
    number = int(params.get('number') or 0)
    if not userid or p is None or number < 1:
        return ok(None)
    for entry in STORE.all('shopcart', userid=userid, specialtyid=p['id']):
        entry['number'] += number
        entry['sell'] = params.get('sell') or entry['sell']
        STORE.update('shopcart', entry)
        return ok('')
    STORE.insert('shopcart', {'userid': userid, 'specialtyid': p['id'], 'number': number,
                              'sell': params.get('sell') or money(unit_price(p))})
    return ok('')


@path('web/usercenter/findShoppingCarMobile.action')
def cart(params):
    groups = {}
    for entry in STORE.all('shopcart', userid=params.get('tappuser.id') or '-'):
        p = STORE.get('shopproduct', entry['specialtyid'])
        store = STORE.get('shopstore', p['shopId'])
        group = groups.setdefault(store['id'], {'iySpecialtySupplier': {'suppliername': store['name']},
                                                'specialtylist': []})
        group['specialtylist'].append({
            'id': str(entry['id']), 'sell': float(entry['sell']), 'number': entry['number'],
            'paymoney': round(float(entry['sell']) * entry['number'], 2),
            'specialty': {'id': str(p['id']), 'specialtyname': p['name'], 'sell': money(unit_price(p)),
                          'thumbnails': p.get('thumbnails', '')}})
    return {'packageObject': [groups[k] for k in sorted(groups)]}


@code('SC00003')
def cart_delete(params):
    ids = [i for i in (params.get('ids') or '').split(',') if i.isdigit()]
    return ok('' if sum(STORE.delete('shopcart', i) for i in ids) else None)


@path('app/specialty/toBuyApp.action')
def freight(params):
    ids, nums = (params.get('speid') or '').split(','), (params.get('num') or '').split(',')
    lines = []
    for sid, n in zip(ids, nums):
        p = STORE.get('shopproduct', sid) if sid.isdigit() else None
        if p is None or not n.isdigit():
            return ok(None)
        lines.append((p, int(n)))
    if not lines:
        return ok(None)
    _, shipment, favours = quote(lines)
    return ok({'shipment': money(shipment), 'favourableList': favours})


LINE = re.compile(r'id="([^"]*)";number=(\d+);price="([^"]*)"')


def pay_string(order):
    text = 'out_trade_no="%s"&subject="商城订单"&total_fee="%s"' % (order['orderCode'], order['actualPayment'])
    return text + '&sign="%s"' % hashlib.sha1(text.encode('utf-8')).hexdigest()


@by_ordertype('MPS0001', 3)
def shop_order(params):
    """Checks the order against the store's data (specialtyCode "0" off shelf, …1 stock, …2 price or total,
    …4 discounts, …5 freight), then stores it unpaid (goodsStatus 0) and signs it (…3)."""
    address = STORE.get('address', params.get('addressid') or 0) if (params.get('addressid') or '').isdigit() else None
    userid = params.get('userid') or ''
    if not userid or address is None or str(address.get('userid')) != str(userid):
        return ok(None)
    lines = []
    for sid, n, price in LINE.findall(params.get('specialtylist') or ''):
        p = STORE.get('shopproduct', sid) if sid.isdigit() else None
        if p is None or p.get('onShelf', '1') != '1':
            return ok('', specialtyCode='0')
        if int(n) < 1 or int(n) > int(p.get('stock', 0)):
            return ok('', specialtyCode='01')
        if not same(price, unit_price(p) * int(n)):
            return ok('', specialtyCode='02')
        lines.append((p, int(n)))
    if not lines:
        return ok(None)
    goods, shipment, favours = quote(lines)
    favourable = sum(float(f['favourablePrice']) for f in favours)
    if not same(params.get('shipment'), shipment):
        return ok('', specialtyCode='05')
    if not same(params.get('favourable'), favourable):
        return ok('', specialtyCode='04')
    total = goods + shipment - favourable
    if not same(params.get('totalpay'), total):
        return ok('', specialtyCode='02')
    items = []
    for p, n in lines:
        p['stock'] = int(p.get('stock', 0)) - n
        STORE.update('shopproduct', p)
        items.append({'specialtyid': str(p['id']), 'specialtyname': p['name'], 'price': money(unit_price(p)),
                      'number': str(n), 'imgpath': p.get('thumbnails', ''), 'isEvaluation': '0'})
    order = STORE.insert('shoporder', {
        'userid': str(userid), 'goodsStatus': '0', 'buytime': time.strftime('%Y-%m-%d %H:%M:%S'),
        'contacts': address['contact'], 'phone': address['phone'],
        'address': address['region'] + address['address'], 'totalPrice': money(goods + shipment),
        'shipment': money(shipment), 'favourable': money(favourable), 'actualPayment': money(total),
        'items': items})
    order['orderCode'] = 'SP%s%04d' % (time.strftime('%Y%m%d'), order['id'])
    for n, item in enumerate(items, 1):
        item['relationid'] = '%d-%d' % (order['id'], n)
    STORE.update('shoporder', order)
    for cart_id in (params.get('shopIds') or '').split(','):
        if cart_id.isdigit():
            STORE.delete('shopcart', cart_id)
    return ok(pay_string(order), specialtyCode='3')


@by_ordertype('MPS0002', 3)
def shop_order_repay(params):
    found = [o for o in STORE.all('shoporder', orderCode=params.get('out_trade_no') or '-') if o['goodsStatus'] == '0']
    return ok(pay_string(found[0]) if found else None)


def shown(order):
    o = dict(order, id=str(order['id']), actualpayment=order['actualPayment'], specialty=order['items'])
    del o['items']
    return o


@code('SO00001')
def orders(params):
    mine = STORE.all('shoporder', userid=params.get('userid') or '-')[::-1]
    return paged([shown(o) for o in mine], params)


@code('SO00002')
def order_detail(params):
    o = STORE.get('shoporder', params.get('specialtyid') or 0) if (params.get('specialtyid') or '').isdigit() else None
    return ok(shown(o) if o else None)


def order_in(params, *states):
    oid = params.get('orderid') or ''
    o = STORE.get('shoporder', oid) if oid.isdigit() else None
    return o if o and o['goodsStatus'] in states else None


@code('SO00003')
def confirm_receipt(params):
    o = order_in(params, '2')
    if o:
        o['goodsStatus'] = '3'
        STORE.update('shoporder', o)
    return ok('' if o else None)


@path('website/usercenter/specialtyorder/iySpecialtyOrderCancel.action')
def cancel(params):
    o = order_in(params, '0')
    if o is None:
        return {'result': 'false'}
    o['goodsStatus'] = '4'
    STORE.update('shoporder', o)
    for item in o['items']:
        p = STORE.get('shopproduct', item['specialtyid'])
        p['stock'] = int(p.get('stock', 0)) + int(item['number'])
        STORE.update('shopproduct', p)
    return {'result': 'true'}


@path('app/usercenter/specialtyorder/refundSubmitApp.action')
def refund(params):
    o = order_in(params, '1', '2', '3', '9')
    if o is None or not params.get('refundReason') or not 0 < float(params.get('refundMoney') or 0) <= float(o['totalPrice']):
        return {'result': '1'}
    o.update(goodsStatus='6', refundReason=params['refundReason'], refundMoney=params['refundMoney'])
    STORE.update('shoporder', o)
    return {'result': '0'}


def order_item(params):
    for o in STORE.all('shoporder', userid=params.get('userid') or '-'):
        for item in o['items']:
            if item.get('relationid') == params.get('relationid'):
                return o, item
    return None, None


@code('SO00005')
def rate_item(params):
    o, item = order_item(params)
    if o is None or o['goodsStatus'] != '3' or item['isEvaluation'] == '1' or not params.get('remark'):
        return ok(None)
    item['isEvaluation'] = '1'
    STORE.update('shoporder', o)
    STORE.insert('shopcomment', {'specialtyid': item['specialtyid'], 'userid': params['userid'],
                                 'user': user_name(params['userid']), 'level': params.get('level') or '3',
                                 'evaluation': params['remark'], 'isPublic': params.get('isPublic') or '0',
                                 'createTime': time.strftime('%Y-%m-%d')})
    return ok('')


@code('SO00006')
def return_item(params):
    o, item = order_item(params)
    limit = float(item['price']) * int(item['number']) if item else 0
    if o is None or o['goodsStatus'] not in ('1', '2', '3', '9') or not 0 < float(params.get('backMoney') or 0) <= limit:
        return ok(None)
    item.update(backReason=params.get('backReason'), backDetail=params.get('backDetail'), backMoney=params['backMoney'])
    o['goodsStatus'] = '6'
    STORE.update('shoporder', o)
    return ok('')


@code('DY00004')
def specialities(params):
    return paged([{'id': str(f['id']), 'name': f['name'], 'backup': f['backup'],
                   'imgList': [{'url': u} for u in f.get('images', [])]} for f in STORE.all('shopfood')], params)


def place(shop):
    shown = {'id': str(shop['id']), 'name': shop['name'], 'address': shop['address'], 'mobile': shop.get('mobile', ''),
             'latitude': shop['latitude'], 'longitude': shop['longitude'], 'backup': shop.get('backup', ''),
             'imgList': [{'url': u} for u in shop.get('images', [])]}
    if shop.get('distance'):
        shown['distance'] = shop['distance']
    return shown


@code('DY00005')
def speciality(params):
    f = STORE.get('shopfood', params.get('id') or 0) if (params.get('id') or '').isdigit() else None
    if f is None:
        return ok(None)
    return ok({'id': str(f['id']), 'name': f['name'], 'backup': f['backup'],
               'imgList': [{'url': u} for u in f.get('images', [])],
               'shopList': [place(STORE.get('shop', s)) for s in f.get('shops', []) if STORE.get('shop', s)]})


@code('DY00001')
def shopping_places(params):
    return paged([place(s) for s in nearby(STORE.all('shop'), params)], params)


@code('DY00002')
def shopping_place(params):
    shop = STORE.get('shop', params.get('id') or 0)
    return ok(place(shop) if shop else None)
