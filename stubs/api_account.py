"""Replacement server: accounts (register, reset password, log in/out, profile, avatar) and delivery addresses."""
import random
import time

from backend import STORE, code, path, ok, save_upload

CODE_LIFETIME = 600   # seconds a sent SMS code stays valid


def find_user(account):
    users = STORE.all('user', account=account) if account else []
    return users[0] if users else None


@code('FY00001')
def login(params):
    users = STORE.all('user', account=params.get('account'), password=params.get('password'))
    if not users:
        return {'msg': 'S000', 'result': 'login_fail'}
    user = users[0]
    return {'msg': 'S000', 'result': 'login_success', 'id': str(user['id']), 'account': user['account'],
            'nickname': user.get('nickname', ''), 'realname': user.get('realname', ''),
            'headImg': user.get('headImg', '')}


@code('FY00011')
def logout(params):
    users = STORE.all('user', account=params.get('account'), password=params.get('password'))
    return {'msg': 'S000', 'result': 'logoff_success' if users else 'logoff_error'}


@path('web/index/registry.action')
def phone_free(params):
    """`valid` is "true" while no account holds the phone."""
    return {'valid': 'false' if find_user(params.get('phone')) else 'true'}


@code('FY00005')
def send_code(params):
    phone = params.get('phone')
    if not phone:
        return {'msg': 'S111'}
    for old in STORE.all('smscode', phone=phone):
        STORE.delete('smscode', old['id'])
    STORE.insert('smscode', {'phone': phone, 'code': '%06d' % random.randint(0, 999999), 'sent': time.time()})
    return {'msg': 'S000'}


@path('stub/sms.action')
def sms_inbox(params):
    """Stand-in for the phone's SMS inbox: the last code sent to `phone`."""
    sent = STORE.all('smscode', phone=params.get('phone'))
    return {'msg': 'S000', 'result': sent[-1]['code']} if sent else {'msg': 'S111'}


@code('FY00002')
def register(params):
    """Register (result 0) or, with type=1, reset the password (4); 1 code expired, 2 code wrong, 3 user exists,
    5 no such user."""
    phone = params.get('account')
    sent = STORE.all('smscode', phone=phone)
    if not sent or sent[-1]['code'] != params.get('smsCode'):
        return {'msg': 'S000', 'result': '2'}
    if time.time() - sent[-1]['sent'] > CODE_LIFETIME:
        return {'msg': 'S000', 'result': '1'}
    user = find_user(phone)
    if params.get('type') == '1':
        if not user:
            return {'msg': 'S000', 'result': '5'}
        user['password'] = params.get('password')
        STORE.update('user', user)
        result = '4'
    elif user:
        return {'msg': 'S000', 'result': '3'}
    else:
        STORE.insert('user', {'account': phone, 'phone': phone, 'password': params.get('password'),
                              'nickname': phone, 'realname': '', 'idnumber': '', 'headImg': ''})
        result = '0'
    STORE.delete('smscode', sent[-1]['id'])
    return {'msg': 'S000', 'result': result}


@code('KY00001')
def save_profile(params):
    """Profile fields by account; a raw body with fileName is the new head image."""
    user = find_user(params.get('account'))
    if not user:
        return {'msg': 'S111', 'result': 'no_user'}
    for field, key in (('password', 'password'), ('realname', 'realname'), ('nickname', 'nickName'),
                       ('idnumber', 'idnumber')):
        if params.get(key):
            user[field] = params[key]
    if params.get('fileName') and params.get('_body'):
        user['headImg'] = save_upload(params['fileName'], params['_body'])
    STORE.update('user', user)
    return {'msg': 'S000', 'result': 'success', 'headImg': user.get('headImg', ''),
            'nickname': user.get('nickname', '')}


def address_reply(record):
    return dict((k, str(record.get(k, ''))) for k in ('id', 'contact', 'phone', 'region', 'address', 'isdefault'))


def make_default(record):
    for other in STORE.all('address', userid=record['userid'], isdefault='1'):
        if other['id'] != record['id']:
            other['isdefault'] = '0'
            STORE.update('address', other)
    record['isdefault'] = '1'
    STORE.update('address', record)


@code('UD00001')
def address_list(params):
    if not params.get('userid'):
        return ok(None)
    return ok([address_reply(a) for a in STORE.all('address', userid=params['userid'])])


@code('UD00002')
def address_add(params):
    if not STORE.get('user', params.get('userid') or 0):
        return {'msg': 'S111'}
    record = STORE.insert('address', dict((k, params.get(k, '')) for k in
                                          ('userid', 'region', 'address', 'contact', 'phone')))
    record['isdefault'] = '0'
    STORE.update('address', record)
    if params.get('isdefault') == '1':
        make_default(record)
    return {'msg': 'S000', 'result': address_reply(record)}


@code('UD00003')
def address_delete(params):
    deleted = STORE.delete('address', params.get('addressid') or 0)
    return {'msg': 'S000' if deleted else 'S111'}


@code('UD00004')
def address_default(params):
    record = STORE.get('address', params.get('addressid') or 0)
    if not record:
        return {'msg': 'S111'}
    make_default(record)
    return {'msg': 'S000'}
