#!/usr/bin/env python3
"""Puts back, in the R.java files that aapt wrote, the styleable entries of android: attributes that
fix-res.py dropped because Debian's framework-res (API 29) lacks them, so that the libraries' code
(compiled against newer R classes) finds its R.styleable.X_android_Y fields.
usage: fix-r.py GEN_DIR"""
import os, re, sys
ADDED = {'ColorStateListItem': [('android_lStar', 0x01010647)]}   # android.R.attr.lStar (API 31)
for root, _, files in os.walk(sys.argv[1]):
    for f in files:
        if f != 'R.java': continue
        p = os.path.join(root, f); t = open(p, encoding='utf-8').read(); o = t
        for name, extra in ADDED.items():
            m = re.search(r'public static final int\[\] %s = \{([^}]*)\};' % name, t)
            if not m: continue
            ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
            consts = dict((int(i), n) for n, i in re.findall(r'public static final int %s_(\w+) = (\d+);' % name, t))
            entries = [(ids[i], consts[i]) for i in range(len(ids))] + [(v, n) for n, v in extra]
            entries.sort()
            t = t.replace(m.group(0), 'public static final int[] %s = {\n            %s\n        };'
                          % (name, ', '.join('0x%08x' % v for v, _ in entries)))
            for i, (_, n) in enumerate(entries):
                decl = 'public static final int %s_%s = ' % (name, n)
                if decl in t: t = re.sub(re.escape(decl) + r'\d+;', decl + '%d;' % i, t)
                else: t = t.replace('public static final int[] %s = {' % name,
                                    decl + '%d;\n        public static final int[] %s = {' % (i, name), 1)
        if t != o: open(p, 'w', encoding='utf-8').write(t)
