#!/usr/bin/env bash
# Run by Maven (process-sources) after ButterKnife's processor (proc:only) wrote its bindings to
# target/generated-sources/butterknife: a binding that the first commit already holds under src/main/java
# is deleted, so javac compiles the committed one.
# Usage: drop-committed-bindings.sh <basedir> <target-dir>
set -euo pipefail
GEN="$2/generated-sources/butterknife"
[ -d "$GEN" ] || exit 0
n=0
while IFS= read -r f; do
  rel="${f#$GEN/}"
  if [ -f "$1/src/main/java/$rel" ]; then rm -f "$f"; n=$((n+1)); fi
done < <(find "$GEN" -name '*_ViewBinding.java')
echo "[butterknife] $(find "$GEN" -name '*_ViewBinding.java' | wc -l) generated bindings kept, $n dropped (committed)"
