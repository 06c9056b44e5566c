"""Replacement server: comments on any object (photos, places, trips, the anglers' wall), by module and object id."""
import time

from backend import ON_COMMENT, STORE, code, paged


def now():
    return time.strftime('%Y-%m-%d %H:%M:%S')


@code('AY00520')
def comments(params):
    """Comments of one object (objectId or objectid, and its module when sent), else of a module; newest first."""
    object_id = params.get('objectId') or params.get('objectid')
    if object_id:
        rows = STORE.all('comment', objectId=object_id, module=params.get('module'))
    else:
        rows = STORE.all('comment', module=params.get('module'))
    return paged(rows[::-1], params)


@code('AY00521')
def post_comment(params):
    object_id = params.get('id') or params.get('placeId')
    content = params.get('content') or params.get('commentText')
    user = STORE.get('user', params.get('userid') or params.get('userId') or 0)
    if not object_id or not content or user is None:
        return {'msg': 'S111'}
    comment = STORE.insert('comment', {'objectId': object_id, 'name': params.get('name') or params.get('placeName'),
                                       'module': params.get('module') or params.get('placeModule'),
                                       'orderId': params.get('orderId', ''), 'userid': str(user['id']),
                                       'nickName': user.get('nickname', ''), 'headImg': user.get('headImg', ''),
                                       'content': content, 'time': now(), 'praise': '0'})
    for hook in ON_COMMENT:
        hook(comment)
    return {'msg': 'S000'}


@code('SF00003')
def like_comment(params):
    comment = STORE.get('comment', params.get('id'))
    if not comment:
        return {'msg': 'S111'}
    comment['praise'] = str(int(comment['praise']) + 1)
    STORE.update('comment', comment)
    return {'msg': 'S000'}
