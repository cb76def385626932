#!/usr/bin/env python3
"""Writes the placeholder art (res/drawable/*.png, one plain shape each) and key sounds (res/raw/*.wav)."""
import colorsys, math, os, struct, wave, zlib

RES = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'res')
BLUE, GRAY, LIGHT, WHITE = '3f8cff', 'bdbdbd', 'eeeeee', 'ffffff'


def inside(shape, x, y, n):
    c, r = (n - 1) / 2, n / 2
    if shape == 'circle':
        return (x - c) ** 2 + (y - c) ** 2 <= r * r
    if shape == 'diamond':
        return abs(x - c) + abs(y - c) <= r
    if shape == 'round':  # rounded square, corner radius n/5
        k = n / 5
        dx, dy = max(k - x, x - (n - 1 - k), 0), max(k - y, y - (n - 1 - k), 0)
        return dx * dx + dy * dy <= k * k
    return True  # rect


def png(name, colour, shape='rect', n=48, inner=None):
    """inner: draw the shape only in the middle inner x inner px, the rest transparent."""
    rgba = bytes.fromhex(colour) + b'\xff'
    m, o = inner or n, (n - (inner or n)) // 2
    rows = b''.join(b'\0' + b''.join(
        rgba if o <= x < o + m and o <= y < o + m and inside(shape, x - o, y - o, m) else b'\0\0\0\0'
        for x in range(n)) for y in range(n))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    with open(os.path.join(RES, 'drawable', name + '.png'), 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', n, n, 8, 6, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


def hue(i, count, s, v):
    return bytes(round(c * 255) for c in colorsys.hsv_to_rgb(i / count, s, v)).hex()


os.makedirs(os.path.join(RES, 'drawable'), exist_ok=True)
os.makedirs(os.path.join(RES, 'raw'), exist_ok=True)

# Tool grid icons: rounded squares, one hue each.
tools = 'age area areacode capitalization cube dl house_loan item_date item_prompt item_rate kinsman length light ' \
        'personal_tax protractor ruler speed timezone weight'.split()
for i, t in enumerate(tools):
    png(t + '_icon', hue(i, len(tools), 0.65, 0.85), 'round')

# Accounting types: dark small square on the gray/amber circle in the picker, bright circle in the lists.
types = 'salary bonus investment parttime_job cashgift other food fruit clothing cosmetics lefestyle rent ' \
        'transportation child netcost liquor sport game study medicine finance'.split()
for i, t in enumerate(types):
    png('type_' + t, hue(i, len(types), 0.8, 0.5), 'round', inner=24)
    png('type_%s_light' % t, hue(i, len(types), 0.55, 0.95), 'circle')
png('circle_gray_bg', 'e0e0e0', 'circle')
png('circle_main_color_bg', 'ffca28', 'circle')

# On/off states: the "on" or selected one coloured, the other gray.
for name, colour, shape in [('key_tone_on', '43a047', 'circle'), ('key_tone_off', GRAY, 'circle'),
                            ('prompt_play_icon', '43a047', 'circle'), ('prompt_pause_icon', 'fb8c00', 'round'),
                            ('lighting_happy_img', '43a047', 'circle'), ('lighting_sad_img', 'e53935', 'circle'),
                            ('ruler_cursor', BLUE, 'circle'),
                            ('g9', BLUE, 'circle'), ('g8', GRAY, 'circle'),  # old tabs: calculator
                            ('gb', BLUE, 'round'), ('ga', GRAY, 'round'),  # other
                            ('gg', BLUE, 'diamond'), ('gf', GRAY, 'diamond'),  # tools
                            ('ed', BLUE, 'circle'), ('em', 'fb8c00', 'circle'), ('ee', LIGHT, 'circle'),  # DEG, RAD, DEG off
                            ('eh', '43a047', 'circle'), ('ei', GRAY, 'circle')]:  # 2nd on, off
    png(name, colour, shape)
for name, colour, inner in [('tab_accounting_sel', BLUE, 32), ('tab_accounting', GRAY, 32),  # tabs: accounting
                            ('tab_list_sel', BLUE, None), ('tab_list', GRAY, None)]:  # list
    png(name, colour, 'rect', inner=inner)

# Backgrounds behind text: small plain rectangles; light under dark text, blue under white text.
for name, colour in [('click_button_bg_1', LIGHT), ('click_button_bg_2', BLUE),
                     ('house_loan_text_bg_left', BLUE), ('house_loan_text_bg_right', BLUE),
                     ('house_loan_text_bg_left_d', LIGHT), ('house_loan_text_bg_right_d', LIGHT),
                     ('list_item_unchek_bg', WHITE), ('list_item_cheked_bg', 'e6e6e6')]:
    png(name, colour, n=8)
for i, c in enumerate(['ffe0e0', 'fff3c4', 'dff5df', 'dcecff', 'ece0ff']):
    png('list_item_bg_%d' % (i + 1), c, n=8)
    png('list_item_checked_bg_%d' % (i + 1), bytes((b + 0xc0) // 2 for b in bytes.fromhex(c)).hex(), n=8)

# Key sounds: 0.15 s sine beeps, 8 kHz mono 16-bit, a semitone apart.
sounds = 'zero one two three four five six seven eight nine equal add subtraction multiple division ' \
         'shi bai qian wan yi dot percent replace minus_sign'.split()
for i, s in enumerate(sounds):
    f, rate, count = 440 * 2 ** (i / 12), 8000, 1200
    with wave.open(os.path.join(RES, 'raw', s + '.wav'), 'wb') as w:
        w.setnchannels(1), w.setsampwidth(2), w.setframerate(rate)
        w.writeframes(b''.join(struct.pack('<h', int(8000 * min(1, k / 80, (count - k) / 80)
                                                     * math.sin(2 * math.pi * f * k / rate))) for k in range(count)))
