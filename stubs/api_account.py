"""Replacement server: accounts (log in; the Account area adds the rest)."""
from backend import STORE, code


@code('FY00001')
def login(params):
    users = STORE.all('user', account=params.get('account'), password=params.get('password'))
    if not users:
        return {'msg': 'S000', 'result': 'login_fail'}
    user = users[0]
    return {'msg': 'S000', 'result': 'login_success', 'id': str(user['id']), 'account': user['account'],
            'nickname': user.get('nickname', ''), 'realname': user.get('realname', ''),
            'headImg': user.get('headImg', '')}
