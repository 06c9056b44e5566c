"""Replacement server: the My pages (footprints with their photos, system messages, consultation and
complaint numbers, the contact phone, feedback, hot questions, the app update check)."""
import re

from backend import STORE, code, ok, paged, path, save_upload


def _footprint(record):
    pics = [{'url': p['url']} for p in STORE.all('footpic', footprintId=record['id'])]
    return dict(record, id=str(record['id']), pics=pics)


@code('FP00001')
def add_footprint(params):
    if not params.get('account'):
        return {'msg': 'S111', 'result': []}
    record = STORE.insert('footprint', {k: params.get(k, '') for k in
                                        ('account', 'title', 'travelTime', 'content', 'address')})
    return ok([{'footprintId': str(record['id'])}])


@code('FP00004')
def add_footprint_pic(params):
    name = params.get('fileName', '')
    if STORE.get('footprint', params.get('footprintId')) is None or not name or not params['_body']:
        return {'msg': 'S111'}
    url = save_upload(name, params['_body'])
    STORE.insert('footpic', {'footprintId': int(params['footprintId']), 'url': url})
    return {'msg': 'S000'}


@code('FP00002')
def footprints(params):
    if not params.get('account'):
        return {'msg': 'S111', 'result': []}
    records = [_footprint(r) for r in reversed(STORE.all('footprint', account=params['account']))]
    return {'msg': 'S000', 'total': len(records), 'result': records}


@code('FP00003')
def footprint(params):
    record = STORE.get('footprint', params.get('id'))
    return ok([_footprint(record)] if record else None)


@code('FP00005')
def delete_footprint(params):
    id = params.get('id') or '0'
    if not id.isdigit() or not STORE.delete('footprint', id):
        return {'msg': 'S111'}
    for pic in STORE.all('footpic', footprintId=id):
        STORE.delete('footpic', pic['id'])
    return {'msg': 'S000'}


@code('LY00001')
def messages(params):
    return paged(list(reversed(STORE.all('message'))), params)


@code('NY00003')
def phones(params):
    return paged(STORE.all('phone', type=params.get('type') or None), params)


@code('CP00010')
def contact_phone(params):
    found = STORE.all('contact')
    return {'msg': 'S000', 'phone': found[0]['phone']} if found else {'msg': 'S111'}


@code('AY00614')
def feedback(params):
    if not params.get('mobile') or not params.get('content'):
        return {'msg': 'S111'}
    STORE.insert('feedback', {'mobile': params['mobile'], 'content': params['content']})
    return {'msg': 'S000'}


@path('app/lyzx/answer/findAnserListByPageApp.action')
def questions(params):
    keyword = params.get('keyword', '')
    found = [q for q in STORE.all('question') if keyword in q['question'] or keyword in q['answer']]
    return paged(found, params)


def _version(text):
    return [int(n) for n in re.findall(r'\d+', text or '')]


@code('AU00010')
def update_check(params):
    versions = sorted(STORE.all('appversion', terminalType='android'), key=lambda v: _version(v['versionInfo']))
    if versions and _version(versions[-1]['versionInfo']) > _version(params.get('apkversionCode')):
        return {'msg': 'S000', 'updateFlag': '1', 'result': versions[-1]}
    return {'msg': 'S000', 'updateFlag': '0'}
