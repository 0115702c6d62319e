#!/usr/bin/env python3
"""Adds android:lStar back to the generated ColorStateListItem styleable (fix-res.py drops it for
aapt's API 29 framework-res): androidx.core reads R.styleable.ColorStateListItem_android_lStar when it
inflates a colour state list, so without it every MaterialButton/MaterialCardView fails with
NoSuchFieldError under Robolectric. usage: fix-r-lstar.py GEN_DIR (run after aapt in build-res.sh)"""
import re, glob, sys
for f in glob.glob(sys.argv[1]+'/**/R.java',recursive=True):
    s=open(f).read()
    if 'ColorStateListItem_android_lStar' in s or 'int[] ColorStateListItem =' not in s: continue
    s=re.sub(r'(int\[\] ColorStateListItem = \{\s*0x010101a5, 0x0101031f, )',r'\g<1>0x01010647, ',s)
    s=re.sub(r'(ColorStateListItem_(alpha|lStar)) = (\d+);',lambda m:'%s = %d;'%(m.group(1),int(m.group(3))+1),s)
    s=s.replace('public static final int ColorStateListItem_android_alpha = 1;','public static final int ColorStateListItem_android_alpha = 1;\n        public static final int ColorStateListItem_android_lStar = 2;')
    open(f,'w').write(s)
