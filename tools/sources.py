#!/usr/bin/env python3
"""Copies src/main/java into target/app-src, leaving out the files listed in not-built.txt.

kotlin-maven-plugin has no excludes, so both compilers read this filtered copy.
not-built.txt lists, one path per line relative to src/main/java, the first-commit
source files that don't compile yet; lines starting with # are comments.
"""
import os, shutil, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src = os.path.join(root, 'src', 'main', 'java')
out = os.path.join(root, 'target', 'app-src')
listed = set()
with open(os.path.join(root, 'not-built.txt')) as f:
    for line in f:
        line = line.strip()
        if line and not line.startswith('#'):
            listed.add(line)
shutil.rmtree(out, ignore_errors=True)
unknown = set(listed)
for dirpath, _, files in os.walk(src):
    for name in files:
        rel = os.path.relpath(os.path.join(dirpath, name), src)
        if rel in listed:
            unknown.discard(rel)
            continue
        dest = os.path.join(out, rel)
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        shutil.copy2(os.path.join(dirpath, name), dest)
if unknown:
    sys.exit('not-built.txt names files that are not in src/main/java: ' + ', '.join(sorted(unknown)))
