"""Replacement server: scenic tickets and ticket orders (AC00001, AC00005-AC00009, saveEvaluation), and the
order signing endpoints MPS0001 (create + sign) / MPS0002 (sign again) for ordertypes 2 and 4 (the shop's
ordertype 3 is api_shop.py's).

MPS0001 stores the order in the kind its `ordertype` names (ORDER_KINDS); the areas that list those orders
read their own kind. Every order gets `orderCode` (= `orderNo`), an unpaid status and a total the server
computes where it knows the prices (tickets: ticket price x ticketnumber).
"""
import hashlib
import time

from backend import STORE, by_ordertype, code, ok, paged, path

# ordertype -> kind that holds the orders of that type, its status field and its unpaid value
ORDER_KINDS = {
    '2': ('ticket_order', 'orderStatus', '-2'),   # scenic tickets (this module)
    '4': ('recreation_order', 'status', '1'),     # paid experience / spa items (OrderFishingPlaceActivity type 3)
}
IGNORED = ('_body', 'interCode', 'systemid', 'ordertype')

# ticket order statuses (TicketOrderAdapter's labels)
UNPAID, UNCHECKED, CHECKED, REFUNDED_TICKETS, PAID, EVALUATED, CANCELLED, REFUNDED = \
    '-2', '0', '1', '2', '15', '9', '10', '17'


def fail(text):
    return {'msg': 'S111', 'result': [], 'description': text}


def sign(order, ordertype, total):
    """An Alipay-style order string for the order, signed with a digest of its fields."""
    info = 'out_trade_no="%s"&ordertype="%s"&subject="%s"&total_fee="%s"' % (
        order['orderCode'], ordertype, order.get('detail', ''), total)
    return '%s&sign="%s"&sign_type="MD5"' % (info, hashlib.md5(info.encode('utf-8')).hexdigest())


@code('AC00001')
def ticket_list(params):
    return paged(STORE.all('ticket', scenicareaid=params.get('scenicid') or None), params)


def new_ticket_order(params, order):
    ticket = STORE.get('ticket', params.get('ticketid') or 0)
    number = int(params.get('ticketnumber') or 0)
    if ticket is None or number < 1:
        return None
    order.update(detail=ticket['ticketname'], scenicid=params.get('scenicid') or ticket.get('scenicareaid', ''),
                 orderPrice=str(float(ticket['ticketprice']) * number), validnum=str(number))
    return order


@by_ordertype('MPS0001', 4)
@by_ordertype('MPS0001', 2)
def create_and_sign(params):
    ordertype = str(params.get('ordertype', ''))
    if ordertype not in ORDER_KINDS:
        return fail('unknown ordertype')
    kind, status, unpaid = ORDER_KINDS[ordertype]
    order = dict((k, v) for k, v in params.items() if k not in IGNORED)
    number = 'TK' if ordertype == '2' else 'OD'
    order.update({status: unpaid, 'ordertype': ordertype, 'checknum': '0', 'cancelnum': '0',
                  'ordertiime': time.strftime('%Y-%m-%d %H:%M:%S')})
    order = {'2': new_ticket_order}.get(ordertype, lambda p, o: o)(params, order)
    if order is None:
        return fail('no such ticket')
    order = STORE.insert(kind, order)
    order['orderCode'] = order['orderNo'] = '%s%010d' % (number, order['id'])
    STORE.update(kind, order)
    return ok(sign(order, ordertype, order.get('orderPrice', '')))


@by_ordertype('MPS0002', 4)
@by_ordertype('MPS0002', 2)
def sign_again(params):
    ordertype = str(params.get('ordertype', ''))
    if ordertype not in ORDER_KINDS:
        return fail('unknown ordertype')
    kind, status, unpaid = ORDER_KINDS[ordertype]
    found = STORE.all(kind, orderCode=params.get('out_trade_no') or '-')
    if not found or str(found[0].get(status)) != unpaid:
        return fail('no unpaid order')
    return ok(sign(found[0], ordertype, found[0].get('orderPrice', '')))


def shown(order):
    """An order with the fields the lists and the detail read (ticket name, valid count)."""
    ticket = STORE.get('ticket', order['ticketid']) or {}
    shown = dict(order, id=str(order['id']))
    shown.setdefault('detail', ticket.get('ticketname', ''))
    shown.setdefault('validnum', order['ticketnumber'])
    return shown, ticket


@code('AC00008')
def my_ticket_orders(params):
    orders = STORE.all('ticket_order', userid=params.get('userid') or '-')
    return paged([shown(o)[0] for o in reversed(orders)], params)


@code('AC00009')
def ticket_order_detail(params):
    order = STORE.get('ticket_order', params.get('ordercode') or 0)
    if order is None:
        return {'msg': 'S111', 'description': 'no such order'}
    detail, ticket = shown(order)
    detail['sublist'] = [{'id': detail['id'], 'orderStatus': order['orderStatus'],
                          'subordercode': order['orderCode'] + '01', 'ticket': ticket,
                          'validnum': int(detail['validnum']), 'checknum': int(order.get('checknum', 0)),
                          'cancelnum': int(order.get('cancelnum', 0))}]
    return ok(detail)


def change(order, allowed, new_status, **fields):
    if order is None or order['orderStatus'] not in allowed:
        return fail('not allowed in this status')
    order.update(fields, orderStatus=new_status)
    STORE.update('ticket_order', order)
    return ok(order['orderCode'])


@code('AC00007')
def cancel_ticket_order(params):
    return change(STORE.get('ticket_order', params.get('orderid') or 0), (UNPAID,), CANCELLED)


@code('AC00005')
def refund_tickets(params):
    found = STORE.all('ticket_order', orderCode=params.get('orderCode') or '-')
    order = found[0] if found else None
    number = order.get('validnum', order['ticketnumber']) if order else '0'
    return change(order, (UNCHECKED, '16'), REFUNDED_TICKETS, validnum='0', cancelnum=number)


@code('AC00006')
def refund_money(params):
    return change(STORE.get('ticket_order', params.get('orderid') or 0), (PAID, '-1', REFUNDED_TICKETS, '18'),
                  REFUNDED)


@path('website/evaluation/saveEvaluation.action')
def save_evaluation(params):
    order = STORE.get('ticket_order', params.get('orderId') or 0)
    score = params.get('comprehensive', '')
    if order is None or order['orderStatus'] != CHECKED or score not in ('1', '2', '3', '4', '5') \
            or str(order['userid']) != params.get('userid'):
        return {'result': 'false'}
    STORE.insert('ticket_evaluation', {'orderId': str(order['id']), 'objectId': params.get('objectId'),
                                       'comprehensive': score, 'evaluation': params.get('evaluation', ''),
                                       'userid': params.get('userid')})
    order['orderStatus'] = EVALUATED
    STORE.update('ticket_order', order)
    return {'result': 'true'}
