"""Replacement server: comments on any object (photos, places, trips, the anglers' wall), by module and object id."""
import time

from backend import STORE, code, ok, paged, user_of


def now():
    return time.strftime('%Y-%m-%d %H:%M:%S')


def object_id(params):
    return params.get('objectId') or params.get('objectid') or params.get('id')


@code('AY00520')
def comments(params):
    found = STORE.all('comment', module=params.get('module'), objectId=object_id(params))
    return paged(list(reversed(found)), params)


@code('AY00521')
def post_comment(params):
    if not params.get('userid') or not (params.get('content') or params.get('evaluation')):
        return {'msg': 'S111'}
    user = user_of(params['userid'])
    text = params.get('content') or params.get('evaluation')
    stamp = now()
    STORE.insert('comment', {'module': params.get('module', ''), 'objectId': object_id(params),
                             'userid': params['userid'], 'nickName': user.get('nickname', ''),
                             'headImg': user.get('headImg', ''), 'content': text, 'evaluation': text,
                             'score': params.get('score', ''), 'time': stamp, 'createTime': stamp,
                             'praise': '0'})
    return {'msg': 'S000'}


@code('SF00003')
def like_comment(params):
    comment = STORE.get('comment', params.get('id'))
    if not comment:
        return {'msg': 'S111'}
    comment['praise'] = str(int(comment['praise']) + 1)
    STORE.update('comment', comment)
    return {'msg': 'S000'}
