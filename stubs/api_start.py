"""Replacement server: the start's endpoints (welcome picture, home banners, home modules)."""
from backend import STORE, code, ok


@code('EY00005')
def welcome_pictures(params):
    return ok(STORE.all('welcome'))


@code('EY00006')
def banners(params):
    return ok(STORE.all('banner', module=params.get('module')))


@code('JY00003')
def home_modules(params):
    return ok(STORE.all('module'))
