#!/usr/bin/env python3
# Developer tool: compiles, puts every file that fails back on left-out.txt with what it lacks, and
# repeats until the build is green. usage: python3 tools/sweep-left-out.py [project dir]
# Take files off left-out.txt first (or empty it, keeping its header, to recompute the whole list).
import re, subprocess, sys, os, collections
ROOT=os.path.abspath(sys.argv[1] if len(sys.argv)>1 else '.'); os.chdir(ROOT)
PFX=ROOT+'/target/included-src/'
def load():
    d={}
    for l in open('left-out.txt'):
        l=l.rstrip('\n')
        if not l or l.startswith('#'): continue
        f,_,r=l.partition(' -- '); d[f.strip()]=r
    return d
def save(d, header):
    with open('left-out.txt','w') as o:
        o.write(header)
        for f in sorted(d): o.write(f'{f} -- {d[f]}\n')
header=''.join(l for l in open('left-out.txt') if l.startswith('#'))
rnd=0
while True:
    rnd+=1
    r=subprocess.run(['mvn','-o','-B','-q','compile'],capture_output=True,text=True)
    out=r.stdout+r.stderr
    open(f'target/iterate-round{rnd}.log','w').write(out)
    errs=collections.defaultdict(list)
    lines=out.splitlines()
    for i,l in enumerate(lines):
        m=re.match(r'\[ERROR\] (?:file://)?'+re.escape(PFX)+r'(\S+?):(?:(\d+):(\d+)|\[(\d+),(\d+)\]) (.*)',l)
        if m:
            f=m.group(1); msg=m.group(6)
            if 'cannot find symbol' in msg and i+1<len(lines):
                s=lines[i+1].strip()
                msg='cannot find symbol '+s.replace('symbol:','').strip()
            errs[f].append(msg)
    if r.returncode==0: print('green after',rnd); break
    if not errs: print('failed without file errors'); print(out[-3000:]); sys.exit(1)
    d=load()
    for f,ms in errs.items():
        names=[]
        for msg in ms:
            for pat in [r"Unresolved reference '([^']+)'", r'cannot find symbol\s+(?:class|variable|method)\s+(\S+)', r"package (\S+) does not exist"]:
                for x in re.findall(pat,msg):
                    if x not in names: names.append(x)
        if names: reason='lacks '+', '.join(names[:8])+(' ...' if len(names)>8 else '')
        else: reason=re.sub(r'\s+',' ',ms[0])[:160]
        d[f]=reason
    save(d,header)
    print('round',rnd,'excluded',len(errs),'total',len(d),flush=True)
