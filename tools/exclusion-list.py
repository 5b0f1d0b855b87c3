#!/usr/bin/env python3
"""Writes excluded-sources.txt anew: the largest set of src/main/java files that compile together (kotlinc, then javac,
as the build compiles them) stays in; the files with errors go out and the rest is compiled again until nothing fails.
Usage: tools/exclusion-list.py [BUILD_DIR]  (after tools/whole-tree-errors.sh has run in BUILD_DIR, default target/)"""
import os, re, subprocess, sys, glob, tempfile, shutil
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__))); bd = sys.argv[1] if len(sys.argv) > 1 else root + '/target'
kcp = open(f'{bd}/whole-tree/kotlinc.cp').read().strip()
lombok = os.path.expanduser('~/.m2/repository/org/projectlombok/lombok/1.18.48/lombok-1.18.48.jar')
args = open(f'{bd}/whole-tree/javac.args').read()
cp = args.split('-cp ')[1].split()[0].split(':')
cp = ':'.join(c for c in cp if 'whole-tree' not in c)
allf = sorted(os.path.relpath(os.path.join(d, f), f'{root}/src/main/java') for d, _, fs in os.walk(f'{root}/src/main/java') for f in fs if f.endswith(('.java', '.kt')))
keep = set(allf)
extra = [f'{root}/stubs', f'{bd}/generated-sources/r']
def errs(out, ext):
    bad = set()
    for l in out.splitlines():
        m = re.search(r'src/main/java/(\S+?\.' + ext + r'):\d+', l)
        if m and ('error' in l): bad.add(m.group(1))
    return bad
it = 0
while True:
    it += 1
    keep = {f for f in keep if os.path.exists(f'{root}/src/main/java/{f}')}
    tmp = tempfile.mkdtemp()
    src = f'{tmp}/src'
    for f in keep:
        os.makedirs(os.path.dirname(f'{src}/{f}'), exist_ok=True)
        shutil.copy(f'{root}/src/main/java/{f}', f'{src}/{f}')
    os.makedirs(src, exist_ok=True)
    kts = [f for f in keep if f.endswith('.kt')]
    kout = f'{tmp}/kc'; os.makedirs(kout)
    bad = set()
    if kts:
        r = subprocess.run(['java', '-Xmx3g', '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-nowarn', '-jvm-target', '17', '-Xnullability-annotations=@android.annotation:ignore',
                            '-d', kout, '-cp', cp, src] + extra, capture_output=True, text=True)
        out = (r.stdout + r.stderr).replace(src + '/', 'src/main/java/')
        bad = errs(out, 'kt')
        if r.returncode != 0 and not bad:
            print(out[-3000:]); sys.exit(1)
    if not bad:
        javas = [f'{src}/{f}' for f in keep if f.endswith('.java')]
        stubsj = [os.path.join(d, f) for e in extra for d, _, fs in os.walk(e) for f in fs if f.endswith('.java')]
        open(f'{tmp}/srcs', 'w').write('\n'.join(javas + stubsj))
        jc = 'javac'
        for j in glob.glob('/usr/lib/jvm/temurin-2*/bin/javac'): jc = j
        r = subprocess.run([jc, '-J-Xmx3g', '-d', f'{tmp}/jc', '-proc:full', '-processorpath', lombok, '-nowarn', '-encoding', 'UTF-8', '--release', '17', '-Xmaxerrs', '100000',
                            '-XDshould-stop.ifError=FLOW', '-cp', cp + ':' + kout, f'@{tmp}/srcs'], capture_output=True, text=True)
        out = (r.stdout + r.stderr).replace(src + '/', 'src/main/java/')
        bad = errs(out, 'java')
        if r.returncode != 0 and not bad:
            print(out[-3000:]); sys.exit(1)
    shutil.rmtree(tmp, ignore_errors=True)
    print(f'iteration {it}: {len(keep)} files, {len(bad)} with errors', flush=True)
    if not bad: break
    keep -= bad
allf = sorted(os.path.relpath(os.path.join(d, f), f'{root}/src/main/java') for d, _, fs in os.walk(f'{root}/src/main/java') for f in fs if f.endswith(('.java', '.kt')))
open(f'{root}/excluded-sources.txt', 'w').write(''.join(f + '\n' for f in allf if f not in keep))
print('compiling:', len(keep), 'excluded:', len(allf) - len(keep))
