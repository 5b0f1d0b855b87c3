#!/usr/bin/env bash
# Compiles the WHOLE tree (src/main/java with excluded-sources.txt ignored, stubs/ and R): kotlinc over the
# .kt files with the .java sources visible, then javac over the .java files going on past errors. Prints the
# compile errors left in each file and in total.
#   tools/whole-tree-errors.sh              counts per file, then the total
#   tools/whole-tree-errors.sh PATTERN...   also the error messages of the files whose path matches a PATTERN
#   -n (first argument)                     no new compile: read the logs of the last run
#   -q FILE... (first argument)             quick: javac over just these .java files, the rest of the tree read
#                                           from the source path; needs one full run first (for the class path)
# BUILD_DIR=/some/dir keeps this run's output apart from other builds of the same work tree.
set -euo pipefail
cd "$(dirname "$0")/.."
BUILD_DIR=${BUILD_DIR:-$PWD/target}
WT=$BUILD_DIR/whole-tree
JAVAC=javac
for j in /usr/lib/jvm/temurin-2*/bin/javac; do [ -x "$j" ] && JAVAC=$j; done
# javac 17 has no -proc:full (it runs the annotation processors on the processor path anyway)
[ "$JAVAC" = javac ] && [ -f "$WT/javac.args" ] && sed -i 's/-proc:full //' "$WT/javac.args"
if [ "${1:-}" = "-q" ]; then
    shift
    Q=$(mktemp -d)
    sed "s|^-d [^ ]*|-d $Q|" "$WT/javac.args" > "$Q/args"
    "$JAVAC" -J-Xmx2g @"$Q/args" -implicit:none -sourcepath "src/main/java:stubs:$BUILD_DIR/generated-sources/r" "$@" 2>&1 \
        | grep -A3 ": error:" || true
    rm -rf "$Q" javac.*.args
    exit 0
fi
if [ "${1:-}" = "-n" ]; then shift; else
    mkdir -p "$BUILD_DIR"
    # one full run at a time on this machine: each takes two cores and a few GB
    exec 9> /tmp/whole-tree.lock
    flock 9
    mvn -B -q -Pwhole-tree -Dbuild.dir="$BUILD_DIR" process-sources > "$BUILD_DIR/whole-tree-mvn.log" 2>&1 \
        || { cat "$BUILD_DIR/whole-tree-mvn.log"; exit 1; }
    [ "$JAVAC" = javac ] && sed -i 's/-proc:full //' "$WT/javac.args"
    # javac 17 crashes (AssertionError in Attr.visitYield) on some switch expressions that hold errors;
    # a newer javac, where the machine has one, reports them instead.
    # kotlinc writes no class while any .kt file has errors: compile again without the failing ones, so that
    # javac sees the Kotlin classes that do compile (their errors are still counted from the first run)
    python3 - "$WT" <<'PY'
import os, re, subprocess, sys
wt = sys.argv[1]
bad = set(re.findall(r'^(?:e: )?(?:file://)?(\S+?\.kt):\d+:\d+:? error', open(f'{wt}/kotlin.log').read(), re.M))
if not bad:
    sys.exit(0)
kts = [os.path.join(d, f) for root in ('src/main/java', 'stubs') for d, _, fs in os.walk(root) for f in fs if f.endswith('.kt')]
roots = 'src/main/java,stubs,' + wt.rsplit('/', 1)[0] + '/generated-sources/r'
for _ in range(6):
    keep = [k for k in kts if not any(k.endswith(b.split('src/main/java/')[-1]) for b in bad)]
    subprocess.run(['rm', '-rf', f'{wt}/kotlin-classes'])
    r = subprocess.run(['java', '-Xmx3g', '-cp', open(f'{wt}/kotlinc.cp').read().strip(), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                        *open(f'{wt}/kotlinc.args').read().split(), '-d', f'{wt}/kotlin-classes', f'-Xjava-source-roots={roots}', *keep],
                       capture_output=True, text=True)
    more = set(re.findall(r'^(?:e: )?(?:file://)?(\S+?\.kt):\d+:\d+:? error', r.stdout + r.stderr, re.M))
    if r.returncode == 0 or not more:
        break
    bad |= more
PY
    "$JAVAC" -J-Xmx3g @"$WT/javac.args" @"$WT/sources.txt" > "$WT/javac.log" 2>&1 || true
    rm -f javac.*.args
fi
python3 - "$WT" "$PWD" "$@" <<'EOF'
import re, sys, collections
wt, root, patterns = sys.argv[1], sys.argv[2] + '/', sys.argv[3:]
errors = collections.defaultdict(list)
head = re.compile(r'^(?:e: )?(?:file://)?(/?[^\s:]+\.(?:java|kt)):(\d+)(?::\d+)?:? (?:error: )?(.*)$')
for log, mark in (('kotlin.log', 'error:'), ('javac.log', ': error:')):
    try:
        lines = open(f'{wt}/{log}', encoding='utf-8', errors='replace').read().splitlines()
    except FileNotFoundError:
        continue
    for line in lines:
        if mark not in line and not line.startswith('e: '):
            continue
        m = head.match(line)
        if m:
            path = m.group(1)
            if path.startswith(root):
                path = path[len(root):]
            errors[path].append(f'{m.group(2)}: {m.group(3)}')
total = 0
for path in sorted(errors, key=lambda p: (-len(errors[p]), p)):
    total += len(errors[path])
    print(f'{len(errors[path]):6d}  {path}')
    if any(p in path for p in patterns):
        for e in errors[path]:
            print(f'          {e}')
first = sum(len(v) for k, v in errors.items() if k.startswith('src/main/java/'))
print(f'total: {total} errors in {len(errors)} files ({first} in src/main/java)')
EOF
