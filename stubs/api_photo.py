"""Replacement server: photos (the photo wall with likes, hot lists, new users' and theme uploads) and videos.

Wall photos (kind 'photo') have ids from 1001, above every place id, since their comments (module c002) are
stored by id like a place's and the place screens list a place's comments by its id alone."""
from backend import STORE, code, ok, paged, save_upload


@code('PD00001')
def photo_wall(params):
    photos = STORE.all('photo')
    for photo in photos:
        photo['commitcount'] = str(len(STORE.all('comment', module='c002', objectId=photo['id'])))
        photo['id'] = str(photo['id'])
    return ok(photos)


@code('PD00002')
def like_photo(params):
    photo = STORE.get('photo', params.get('id'))
    if not photo:
        return {'msg': 'S111'}
    photo['praise'] = str(int(photo.get('praise', '0')) + 1)
    STORE.update('photo', photo)
    return {'msg': 'S000'}


@code('PE00001')
def selection(params):
    return paged(STORE.all('photo_pick'), params)


@code('PN00001')
def new_users(params):
    return paged(list(reversed(STORE.all('photo_newuser'))), params)


@code('PT00001')
def themes(params):
    return paged([theme for theme in STORE.all('photo_theme') if theme.get('pics')], params)


@code('PN00002')
def new_user_post(params):
    if not params.get('account'):
        return {'msg': 'S111'}
    post = STORE.insert('newuser_post', {'account': params['account']})
    return {'msg': 'S000', 'noviceId': str(post['id'])}


@code('PT00002')
def theme_post(params):
    """A user's theme post is a theme of its own; its photos arrive one by one (PT00003)."""
    if not params.get('account'):
        return {'msg': 'S111'}
    theme = STORE.insert('photo_theme', {'name': '网友主题作品', 'account': params['account'], 'pics': []})
    return {'msg': 'S000', 'topicId': str(theme['id'])}


def uploaded(params):
    if not params.get('_body') or not params.get('fileName'):
        return None
    return save_upload(params['fileName'], params['_body'])


@code('PN00003')
def new_user_photo(params):
    post = STORE.get('newuser_post', params.get('noviceId'))
    name = uploaded(params)
    if not post or not name:
        return {'msg': 'S111'}
    STORE.insert('photo_newuser', {'url': name, 'post': str(post['id']), 'account': post['account']})
    return {'msg': 'S000'}


@code('PT00003')
def theme_photo(params):
    theme = STORE.get('photo_theme', params.get('topicId'))
    name = uploaded(params)
    if not theme or not name:
        return {'msg': 'S111'}
    theme['pics'].append({'url': name})
    STORE.update('photo_theme', theme)
    return {'msg': 'S000'}


@code('VD00001')
def videos(params):
    return paged(STORE.all('video', type=params.get('type')), params)
