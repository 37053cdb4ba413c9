#!/bin/sh
# Stand-in launcher of the JCL step parser: writes the step list of file.jcl to ~attrbout.txt.
cd "$(dirname "$0")" && exec java JclStepParser.java file.jcl '~attrbout.txt'
